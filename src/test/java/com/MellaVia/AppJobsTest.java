/*
 * Drives the whole app through Phone, one user journey per test. Each journey starts from the
 * launcher, moves the clock and input with string steps, and then checks the activity on top,
 * stored preferences, the music player and the intents that left the app. The helpers menu() and
 * finishAGame() bring the app to the menu, or through a scored and lost game, so most tests build
 * on them. MainActivity holds the game view statically, so @After stops its thread before the next
 * test begins.
 */
package com.MellaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The jobs of the app, each run from its start on the phone as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppJobsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh Phone whose
     * activity stack and list of outside intents start empty.
     */
    private final Phone phone = new Phone();

    @After
    public void stopGame() {
        // The game view is reached through a static getter. Without this, the game loop begun by
        // one test could keep running during the next one.
        if (MainActivity.getGameView() != null) MainActivity.getGameView().stopThread();
    }

    private MainActivity menu() throws Exception {
        // The 3100 ms wait carries the splash through to the menu. If anything else is on top
        // afterwards, the cast below throws ClassCastException.
        phone.start();
        phone.step("wait 3100");
        return (MainActivity) phone.top();
    }

    private String text(int id) {
        // Reads from whatever activity is now on top. It throws if that activity has no TextView
        // with this id.
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private String score(String name) {
        // Score records live in an EncryptedPrefs store rather than plain SharedPreferences. They
        // are read back as strings, so a first run shows "0".
        return new EncryptedPrefs(RuntimeEnvironment.getApplication(), "score", "records", true).getString(name);
    }

    private SharedPreferences prefs(String name) {
        // Opens the plain preference files the app writes by name, so the checks can read settings
        // and counters directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Plays a game that scores the given points, loses its last pipe and taps back to the menu. */
    private void finishAGame(int points) throws Exception {
        phone.step("click btplay");
        // Taps are in pixels on a 720x1280 screen. A tap in the upper half, such as 360 300,
        // starts the stage, as aTapInTheUpperScreenStartsTheStage checks.
        phone.step("tap 360 300");
        phone.step("wait 1000");
        Hud hud = MainActivity.getGameView().getmarcador();
        // Puts the points straight on the score without catching any balls.
        hud.addScore(points);
        // Taking 47 pipes at once is far more than the game holds, so this counts as losing the
        // last pipe. The 3000 ms wait lets the game-over screen appear before the tap returns to
        // the menu.
        hud.changePipes(-47, true);
        phone.step("wait 3000");
        phone.step("tap 360 300");
    }

    @Test
    public void splashAnimatesTheTitleThenOpensTheMenu() throws Exception {
        phone.start();
        Activity splash = phone.top();
        TextView title = splash.findViewById(R.id.tvtitlesplash);
        assertEquals("PIPES", title.getText().toString());
        assertFalse(shadowOf(title).getAnimations().isEmpty());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        // starting up takes the phone's clock through the 1.5 s title animation
        phone.step("wait 1000");
        // The screen is still the splash at 1000 ms, but the menu is there by 1600 ms and the
        // splash is gone, which pins the switch between the two.
        assertTrue(phone.top() instanceof SplashScreen);
        phone.step("wait 600");
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(splash.isDestroyed());
    }

    @Test
    public void leavingTheSplashHoldsTheMenuBackUntilTheUserReturns() throws Exception {
        phone.start();
        // Going home marks the phone away, and wait steps never come back. The splash therefore
        // stays on top for the whole 3100 ms, and only comeBack lets it go on to the menu.
        phone.step("home");
        phone.step("wait 3100");
        assertTrue(phone.top() instanceof SplashScreen);
        phone.comeBack();
        phone.step("wait 3100");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void menuWritesZeroScoresOnFirstRunPlaysMusicAndReportsHome() throws Exception {
        MainActivity main = menu();
        // Both records exist as "0" before any game has been played.
        assertEquals("0", score("bestscore"));
        assertEquals("0", score("lastscore"));
        assertEquals("0", text(R.id.tvRecord));
        assertTrue(MainActivity.mPlayer.isPlaying());
        assertEquals(R.raw.musica_pib2_long, shadowOf(MainActivity.mPlayer).getSourceResId());
        // The first hit sent on the app tracker names the Home screen.
        Tracker app = ((AnalyticsSampleApp) main.getApplication()).getTracker(AnalyticsSampleApp.TrackerType.APP_TRACKER);
        assertEquals("Home", app.hits.get(0).get("screenName"));
    }

    @Test
    public void everyThirdPlayShowsTheInterstitialThenStartsTheGame() throws Exception {
        menu();
        for (int play = 1; play <= 3; play++) {
            // Each pass clicks play from the menu. The loop covers three plays so that the third
            // one reaches the ad.
            phone.step("click btplay");
            assertTrue(phone.top() instanceof Game);
            assertEquals(R.raw.musica_pib_game_long, shadowOf(MainActivity.mPlayer).getSourceResId());
            assertTrue(MainActivity.mPlayer.isPlaying());
            // the ad's close resets the count of games since the last ad
            assertEquals(play < 3 ? Integer.toString(play) : "0", prefs("Addcounter").getString("Addcounter", ""));
            // Back shows the pause overlay. The tap at 180 640 then goes back to the menu, ready
            // for the next pass.
            phone.step("back");
            phone.step("tap 180 640");
            assertTrue(phone.top() instanceof MainActivity);
        }
    }

    @Test
    public void aTapInTheUpperScreenStartsTheStage() throws Exception {
        menu();
        phone.step("click btplay");
        GameView game = MainActivity.getGameView();
        // A tap low on the screen, at y 1000, does not start the stage, so no balls are launched
        // during the 2500 ms that follow.
        phone.step("tap 360 1000");
        phone.step("wait 2500");
        assertEquals(0, game.getBallGenerator().getRoundSpawns());
        phone.step("tap 360 300");
        phone.step("wait 4000");
        assertTrue(game.getBallGenerator().getRoundSpawns() > 0);
        assertEquals(1, game.getStage());
    }

    @Test
    public void backShowsThePauseOverlayAndResumeClosesIt() throws Exception {
        menu();
        phone.step("click btplay");
        phone.step("tap 360 300");
        phone.step("wait 1000");
        // the overlay's white band runs across the screen from 32% to 52% of its height
        assertNotEquals(Color.WHITE, phone.screen().getPixel(705, 500));
        phone.step("back");
        phone.step("wait 200");
        assertEquals(Color.WHITE, phone.screen().getPixel(705, 500));
        // A tap at the centre of the white band resumes play and takes the overlay away.
        phone.step("tap 540 640");
        phone.step("wait 200");
        assertNotEquals(Color.WHITE, phone.screen().getPixel(705, 500));
        assertTrue(phone.top() instanceof Game);
    }

    @Test
    public void gameOverSavesTheRecordAndReturnsToTheMenu() throws Exception {
        menu();
        // A score of 7 on a first run becomes both the best and the last score.
        finishAGame(7);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("7", score("bestscore"));
        assertEquals("7", text(R.id.tvRecord));
        assertEquals("7", text(R.id.tvLastScore));
        assertEquals(R.raw.musica_pib2_long, shadowOf(MainActivity.mPlayer).getSourceResId());
        assertTrue(MainActivity.mPlayer.isPlaying());
    }

    @Test
    public void homeDuringPlayClosesTheGameAndTheMenuComesBack() throws Exception {
        menu();
        phone.step("click btplay");
        phone.step("home");
        // Leaving for home from the game stops the music. The game finishes, so the menu is on top
        // behind the home screen.
        assertFalse(MainActivity.mPlayer.isPlaying());
        assertTrue(phone.top() instanceof MainActivity);
        phone.step("wait 500");
        // Because the phone is away, the tap step first comes back, resuming the menu. The tap
        // then lands on the menu, which stays on top with its own track playing again.
        phone.step("tap 360 300");
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(MainActivity.mPlayer.isPlaying());
        assertEquals(R.raw.musica_pib2_long, shadowOf(MainActivity.mPlayer).getSourceResId());
    }

    @Test
    public void settingsStoreTheBoxesAndApplyTheMusicVolume() throws Exception {
        menu();
        phone.step("click btsettings");
        // Each click toggles one box from its first-run state. The stored strings and the player's
        // volume of 0 show what was written.
        phone.step("click cbvibration");
        phone.step("click cvfps");
        phone.step("click cvbgm");
        assertEquals("0", prefs("vibration").getString("vibrationstate", ""));
        assertEquals("1", prefs("fps").getString("fpsstate", ""));
        assertEquals("0", prefs("volume").getString("BGMvolume", ""));
        assertEquals(0f, shadowOf(MainActivity.mPlayer).getLeftVolume(), 0f);
        phone.step("click btbacksettingscreen");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void aboutShowsItsTextsInTheFont() throws Exception {
        menu();
        phone.step("click btabout");
        assertTrue(phone.top() instanceof AboutScreen);
        assertNotEquals(Typeface.DEFAULT, ((TextView) phone.top().findViewById(R.id.tvab1)).getTypeface());
        phone.step("click btbackabout");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void rateOpensTheStoreOrSaysThereIsNone() throws Exception {
        menu();
        phone.step("click btrate");
        // The store link has no component in this package, so Phone records it among the intents
        // that left the app.
        assertEquals("market://details?id=com.MellaVia", phone.leftApp.get(0).getDataString());
        // With activity checking on, Robolectric's startActivity throws when nothing can handle
        // the intent. The second click, which first comes back from the store, therefore takes the
        // app's no-store branch and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        phone.step("click btrate");
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaderboardSubmitsTheLastScoreOnceAndOpens() throws Exception {
        MainActivity main = menu();
        finishAGame(5);
        // Runs on the menu that finishAGame(5) returned to, so the last score is 5.
        phone.step("click btSubmintR");
        Intent board = phone.leftApp.get(0);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.getAction());
        assertEquals(5L, board.getLongExtra("score", -1));
        // The upload is marked in the score store as well as sent with the board intent.
        assertEquals("1", score("uploaded"));
        // the board covers the menu, which is there again when the user comes back
        assertFalse(main.isFinishing());
        // The click step first comes back from the board. Pressing again opens the board a second
        // time, so two outside intents are recorded.
        phone.step("click btSubmintR");
        assertEquals(2, phone.leftApp.size());
        // signing in again opens nothing that was not asked for
        phone.step("click sign_out_button");
        phone.step("click sign_in_button");
        assertEquals(2, phone.leftApp.size());
    }

    @Test
    public void achievementsUnlockTheStagesReached() throws Exception {
        menu();
        // Stages start at 1, so seven stage changes reach stage 8. This is played directly on the
        // game view, without opening the game.
        for (int i = 0; i < 7; i++) MainActivity.getGameView().nextLevel();
        phone.step("click btachievements");
        // The achievements screen leaves the app. Its intent carries the unlocked ids, of which
        // two are checked present and one absent.
        List<String> unlocked = Arrays.asList(phone.leftApp.get(0).getStringArrayExtra("unlocked"));
        assertTrue(unlocked.contains("CgkIp5qRurUEEAIQCw"));
        assertTrue(unlocked.contains("CgkIp5qRurUEEAIQBw"));
        assertFalse(unlocked.contains("CgkIp5qRurUEEAIQCA"));
        assertEquals("1", prefs("topstage").getString("stage8_act", ""));
        assertEquals("", prefs("topstage").getString("stage10_act", ""));
    }

    @Test
    public void signInAndSignOutSwapTheButtons() throws Exception {
        Activity main = menu();
        phone.step("click sign_in_button");
        // Signing in hides the sign-in button and shows the sign-out button. Signing out swaps
        // them back.
        assertEquals(View.GONE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_out_button).getVisibility());
        phone.step("click sign_out_button");
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sign_out_button).getVisibility());
        assertFalse(((MainActivity) main).apiClient.isConnected());
    }

    @Test
    public void quitFinishesTheAppAndStopsItsParts() throws Exception {
        MainActivity main = menu();
        phone.step("click btplay");
        // Back and the tap at 180 640 leave a game, so the game view and its thread exist before
        // quitting.
        phone.step("back");
        phone.step("tap 180 640");
        phone.step("click sign_in_button");
        phone.step("click btquit");
        // Quitting empties Phone's stack, so top() gives null. It also stops the music, the game
        // thread and the client connection.
        assertNull(phone.top());
        assertTrue(main.isDestroyed());
        assertNull(MainActivity.mPlayer);
        assertFalse(MainActivity.getGameView().gameThread.isAlive());
        assertFalse(main.apiClient.isConnected());
    }
}
