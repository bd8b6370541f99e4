/*
 * Runs game rules on a GameView built directly inside a bare Activity, with Phone's Screen shadow
 * supplying its surface. Setup marks the surface created so the view prepares a game, then stops
 * its thread and pauses it. After that, a frame passes only when frames() calls update. Balls are
 * launched through the pool, private fields are read by reflection, and touches go straight to
 * onTouchEvent, so no activity stack is involved.
 */
package com.MellaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The rules of play, stepped frame by frame on a game in play with its clock not running. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {

    private GameView game;
    private Hud hud;
    /**
     * A blank 90x90 bitmap serves as a plain ball image. spawn() centres it on a pipe using half
     * its width.
     */
    private final Bitmap ballBmp = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);

    @Before
    public void playing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 720x1280 size matches Phone.Holder's bitmap. The pointer's end position is derived
        // from the view height, 1280 * 0.85.
        game = new GameView(activity, Typeface.DEFAULT, 720, 1280);
        game.layout(0, 0, 720, 1280);
        // the surface reads the settings and resets the game; its clock is then stopped
        ((Phone.Holder) game.getHolder()).setCreated(true);
        // The thread is stopped and the game paused so that nothing moves between the checks.
        game.stopThread();
        game.pauseGame();
        hud = game.getmarcador();
    }

    private void frames(int n) {
        // Each call is one frame of game logic, with no drawing and no clock.
        for (int i = 0; i < n; i++) game.update();
    }

    /** Launches a ball in the pipe with its top at y, and returns it. */
    private Ball spawn(int pipe, int y, Bitmap bmp, boolean nuclear) {
        // The x value puts the bitmap's centre on the pipe key's centre. A nuclear ball passes 2
        // where a plain ball passes 0, along with the true flag.
        game.getPoolBall().spawn((int) game.getPipeKeys()[pipe].getCenterX() - bmp.getWidth() / 2, y, bmp,
                0, 0, pipe, false, 1, nuclear ? 2 : 0, nuclear, false);
        // The pool hands no reference back, so the launched ball is found as the first active ball
        // in that pipe whose top is y.
        for (Ball b : game.getPoolBall().getBalls()) {
            if (!b.isIdle() && b.getPipe() == pipe && b.getY() == y) return b;
        }
        throw new AssertionError("no ball launched");
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so fields inherited from a
        // superclass cannot be read this way.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private void touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Sends only a down event, with equal down and event times, straight to the view.
        game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void touchingALitPipeFiresItsPointerWhoseShotCatchesTheBall() {
        Ball ball = spawn(0, 600, ballBmp, false);
        assertFalse(game.getPipeKeys()[0].isBlocked());
        // The touch at 100 1180 falls in pipe 0. It fires that pipe's pointer and empties its
        // meter, which blocks the pipe.
        touch(100, 1180);
        assertTrue(game.getPipeKeys()[0].isBlocked());
        // A shot crosses its pipe in about four frames, so its front passes the ball's centre at
        // mid-pipe within three.
        frames(3);
        assertTrue(ball.isIdle());
        assertEquals(1, hud.getLastScore());
        // the pipe stays dark until its meter refills
        frames(30);
        assertTrue(game.getPipeKeys()[0].isBlocked());
        // The pipe is still blocked 33 frames after the touch but free by 48, so the refill ends
        // in that span.
        frames(15);
        assertFalse(game.getPipeKeys()[0].isBlocked());
    }

    @Test
    public void aShotThroughTheCoreDefusesANuclearBallAndAGonePartIsNotHitAgain() throws Exception {
        Bitmap nuke = game.getBmpnukeballs().get(7);
        Ball defused = spawn(0, 590, nuke, true);
        // The pointer rests at the ball's height, so the shot crosses only the core. Ammo drops
        // from top, core and bottom to 1 + 4 = 5.
        game.getSpritePointers()[0].press();
        frames(2);
        assertEquals(5, defused.getAmmo());
        // A second shot along the same line finds the core already gone and leaves the outer
        // thirds alone, so ammo stays 5.
        game.getSpritePointers()[0].press();
        frames(2);
        assertEquals(5, defused.getAmmo());
        Ball intact = spawn(1, 590, nuke, true);
        // Ten pipes are added so that the losses below count down from a known total.
        hud.changePipes(10, false);
        // Sixty frames let both balls run past the line.
        frames(60);
        assertTrue(defused.isIdle() && intact.isIdle());
        // only the intact ball cost its three pipes: 13 - 3 leaves 10, one more loss leaves 0
        hud.changePipes(-9, true);
        assertFalse(isLost());
        hud.changePipes(-1, true);
        assertTrue(isLost());
    }

    private boolean isLost() throws Exception {
        // Reads the private flag that the game sets when it shows game over.
        return (Boolean) field(game, "gameOverShown");
    }

    @Test
    public void combosDoubleFromTheFifthCatchTripleFromTheTenthAndEndOnALoss() {
        // These are the totals after each catch. Catches one to five add 1 each, six to ten add 2,
        // and the eleventh adds 3.
        int[] expected = {1, 2, 3, 4, 5, 7, 9, 11, 13, 15, 18};
        for (int score : expected) {
            spawn(2, 300, ballBmp, false).catchBall();
            assertEquals(score, hud.getLastScore());
        }
        // Losing a pipe ends the combo, so the next catch adds 1, taking 18 to 19.
        hud.changePipes(-1, true);
        spawn(2, 300, ballBmp, false).catchBall();
        assertEquals(19, hud.getLastScore());
    }

    @Test
    public void aBallLostPastTheLineRemovesAPipeAndLightsItsTypesLayer() throws Exception {
        // a black ball (type 1) lights its pipe's cover layer alone
        game.getPoolBall().spawn((int) game.getPipeKeys()[1].getCenterX() - 45, 1100, ballBmp, 0, 0, 1, false, 1, 1, false, false);
        // One frame is enough for the ball launched near the bottom to be lost.
        frames(1);
        assertTrue((Integer) field(game.getBcklights()[1], "countCover") > 0);
        assertEquals(0, field(game.getBcklights()[1], "countBase"));
        // A plain ball launched low in pipe 3, with one pipe already taken, sets the game-over
        // flag within ten frames.
        spawn(3, 1080, ballBmp, false);
        hud.changePipes(-1, true);
        frames(10);
        assertTrue(isLost());
    }

    @Test
    public void theStageBonusFollowsTheStageAccuracy() throws Exception {
        // Two stage changes go from 1 to 3, and the counters are cleared so the next stage is
        // measured alone.
        game.nextLevel();
        game.nextLevel();
        hud.resetHitCount();
        game.getPoolBall().resetShotCount();
        // Four balls are launched, one per pipe, against three calls of changePipes(1, true).
        // Ending the stage then shows BONUS +9.
        for (int i = 0; i < 4; i++) spawn(i, 300, ballBmp, false);
        for (int i = 0; i < 3; i++) hud.changePipes(1, true);
        game.nextLevel();
        Object banner = field(game, "levelBanner");
        assertEquals(4, game.getStage());
        assertEquals(" BONUS +9", field(banner, "bonusText"));
        hud.resetHitCount();
        game.getPoolBall().resetShotCount();
        // One launch against one such call gives PERFECT! +15 with the special tag.
        spawn(0, 300, ballBmp, false);
        hud.changePipes(1, true);
        game.nextLevel();
        assertEquals("PERFECT! +15", field(banner, "bonusText"));
        assertEquals("(special)", field(banner, "tagText"));
    }

    @Test
    public void everyFifthStageSpawnsRowsOfFour() {
        // Four stage changes reach stage 5. After 62 frames, each pipe holds exactly one active
        // ball.
        for (int i = 0; i < 4; i++) game.nextLevel();
        frames(62);
        int[] perPipe = new int[4];
        for (Ball b : game.getPoolBall().getBalls()) if (!b.isIdle()) perPipe[b.getPipe()]++;
        assertEquals("[1, 1, 1, 1]", java.util.Arrays.toString(perPipe));
    }

    @Test
    public void prizesChangeTheirPipeAndEveryEighthIsGivenWithin32AndEndsWithTheGame() {
        // Thirty-two prizes are dropped in pipe 0, enough that the eighth-prize rule must have
        // given several. They affect only that pipe: its bubbles, its twin pointer and its slower
        // speed.
        for (int i = 0; i < 32; i++) game.spawnPrize(100, 600, 0);
        assertTrue(game.getPipeKeys()[0].getBubbleSpawner().isActive());
        assertEquals(1, game.getSpritePointers()[0].getBeamConnections());
        assertFalse(game.getPipeKeys()[1].getBubbleSpawner().isActive());
        frames(1);
        assertTrue(game.getPipeKeys()[0].getCurrentSpeed() < game.getPipeKeys()[1].getCurrentSpeed());
        // the next game (the surface made again) reloads at the normal pace: 42 updates from empty
        ((Phone.Holder) game.getHolder()).setCreated(false);
        ((Phone.Holder) game.getHolder()).setCreated(true);
        // Pausing again after the new surface is made keeps the clock still, as in setup. Twenty
        // updates after the touch, pipe 0 is still blocked.
        game.pauseGame();
        touch(100, 1180);
        frames(20);
        assertTrue(game.getPipeKeys()[0].isBlocked());
    }

    @Test
    public void aPointerPrizeRunsOutAfter450Frames() {
        SpritePointer pointer = game.getSpritePointers()[1];
        // Both calls set the count to 450, so the run-out is counted from the second call.
        pointer.triggerDualPointer();
        pointer.triggerEndPointer();
        // The pointer eases a quarter of the way each frame. From 640 to the end target at 1280 *
        // 0.85 minus half its height, it settles long before 449 frames.
        frames(449);
        assertEquals(1, pointer.getBeamConnections());
        assertEquals(1280 * 0.85f - 24, pointer.getPosY(), 1f);
        // The 450th update takes the count to 0 and clears every prize together.
        frames(1);
        assertEquals(0, pointer.getBeamConnections());
        // With the target back at 640, a gap of about 424 shrinks by a quarter each frame. It
        // falls below 1 after about 21 frames and then snaps, well within 40.
        frames(40);
        assertEquals(640, pointer.getPosY(), 1f);
    }
}
