// Stand-in for Google Play games services: sign-out, leaderboards and achievements kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    /** What GoogleApiClient.Builder.addApi takes. */
    public static final class Api {
        private Api() {
        }
    }

    /** What GoogleApiClient.Builder.addScope takes. */
    public static final class Scope {
        private Scope() {
        }
    }

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    private Games() {
    }

    /** The client is no longer connected. */
    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    public static final class Leaderboards {
        private static final Map<String, Long> best = new HashMap<>();

        private Leaderboards() {
        }

        /**
         * The client is not checked here, although the real API needs it to be connected.
         */
        public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Only the highest score per board is kept, in memory, whereas the real service
            // honours each board's sort order.
            best.merge(leaderboardId, score, Math::max);
        }

        public static synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Intent i = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
            i.putExtra("leaderboardId", leaderboardId);
            Long score = best.get(leaderboardId);
            if (score != null) {
                i.putExtra("score", score.longValue());
            }
            return i;
        }
    }

    public static final class Achievements {
        private static final Set<String> unlocked = new LinkedHashSet<>();

        private Achievements() {
        }

        public static synchronized void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
        }

        public static synchronized Intent getAchievementsIntent(GoogleApiClient client) {
            Intent i = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
            i.putExtra("unlocked", unlocked.toArray(new String[0]));
            return i;
        }
    }
}
