// Stand-in for Google Play games services: sign-out, leaderboards and achievements kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    /** What GoogleApiClient.Builder.a(..) takes. */
    public static final class Api {
        public final String name;

        private Api(String name) {
            this.name = name;
        }
    }

    public static final Api c_3 = new Api("games");
    public static final Api b = new Api("games scope");

    private Games() {
    }

    /** Signs out: the client is no longer connected. */
    public static void b(GoogleApiClient client) {
        client.c();
    }

    public static final class Leaderboards {
        private static final Map<String, Long> best = new HashMap<>();

        private Leaderboards() {
        }

        public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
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

        /** Unlocks an achievement. */
        public static synchronized void a(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
        }

        public static synchronized Intent getAchievementsIntent(GoogleApiClient client) {
            Intent i = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
            i.putExtra("unlocked", unlocked.toArray(new String[0]));
            return i;
        }
    }
}
