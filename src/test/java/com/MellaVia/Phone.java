/*
 * Acts as the phone the app runs on under Robolectric. Phone keeps its own stack of
 * ActivityControllers and moves each through pause, stop, restart, resume and destroy as the app
 * starts and finishes activities. Intents meant for other apps are recorded, and the phone is
 * marked away until a non-wait step comes back. The Screen shadow gives each SurfaceView a Holder
 * that draws into a 720x1280 bitmap, and setCreated sends the surface callbacks. step() parses one
 * string step and then calls settle(). run() is a test of its own that replays the "steps" system
 * property.
 */
package com.MellaVia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone the app runs on here (Robolectric is its host). It launches SplashScreen, follows the
 * activities the app starts and finishes as Android would, gives GameView a real surface, and
 * takes steps: wait MS; click ID; tap X Y; back; home; shot FILE.png.
 * Start: mvn -q test -Dtest=Phone -Dsteps="wait 3500; click btplay; wait 1000; shot game.png"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /** GameView's surface: a holder that draws into a screen-sized bitmap. */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        /**
         * The holder lives as long as its view, so its created flag and bitmap persist across
         * pause and resume.
         */
        private final Holder holder = new Holder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * The size is 360 by 640 dp at xhdpi, which is twice that in pixels, matching the
         * qualifiers.
         */
        final Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        boolean created;

        @Override
        public Canvas lockCanvas() {
            // Gives no canvas while the surface is not created, as a real holder does once its
            // surface is gone.
            return created ? canvas : null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        void setCreated(boolean on) {
            // Repeated calls are ignored, so each change sends its callbacks exactly once.
            if (created == on) return;
            created = on;
            // The callbacks are iterated over a copy, so a callback that adds or removes callbacks
            // does not disturb the loop.
            for (Callback c : new ArrayList<>(getCallbacks())) {
                if (on) c.surfaceCreated(this); else c.surfaceDestroyed(this);
            }
        }
    }

    /**
     * The last entry is the activity on top.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Records every intent for another app, in order, for the checks to read.
     */
    final List<Intent> leftApp = new ArrayList<>();
    /**
     * Set after home or an outside intent. While it is set, settle() neither pauses nor resumes
     * activities.
     */
    boolean away;

    @Test
    public void run() throws Exception {
        start();
        print("start");
        // Steps are separated by semicolons, and blank pieces are skipped.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) continue;
            step(step.trim());
            print(step.trim());
        }
    }

    /** Taps the launcher icon: the app starts from SplashScreen. */
    public void start() {
        // The music tracks last ten minutes
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Launching the same way the launcher does makes SplashScreen see a launcher intent.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        stack.add(Robolectric.buildActivity(SplashScreen.class, launch).setup());
        settle();
    }

    public void step(String step) throws Exception {
        String[] w = step.split("\\s+");
        // Any step other than wait first returns to the app, or relaunches it if the stack is
        // empty, so clicks and taps never reach a covered activity.
        if ((away || stack.isEmpty()) && !w[0].equals("wait")) comeBack();
        switch (w[0]) {
            case "wait":
                // The wait runs in 20 ms slices, so wait 3100 is 155 slices. Each slice sleeps for
                // real so threads on the wall clock advance, then idles the main looper by the
                // same amount.
                for (long left = Long.parseLong(w[1]); left > 0; left -= 20) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    settle();
                }
                break;
            case "click":
                Activity a = top();
                // The id name, such as btplay, is resolved to its resource id in the app's
                // package.
                View v = a.findViewById(a.getResources().getIdentifier(w[1], "id", a.getPackageName()));
                if (v == null) throw new IllegalArgumentException("no view " + w[1] + " on " + a.getClass().getSimpleName());
                v.performClick();
                break;
            case "tap":
                tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "back":
                top().onBackPressed();
                break;
            case "home":
                ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
                // Home leaves the activity paused and stopped but not destroyed, the way the
                // launcher leaves it.
                c.userLeaving();
                pause(c);
                c.stop();
                away = true;
                break;
            case "shot":
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    screen().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + w[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        // Settling after every step lets activities started or finished by the step take their
        // place before the next one.
        settle();
    }

    public void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down, and both go to the top activity as one tap.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        top().dispatchTouchEvent(down);
        top().dispatchTouchEvent(up);
    }

    public Activity top() {
        // Returns null once the app has closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** What the screen shows: the game's surface, or the top activity's views. */
    public Bitmap screen() {
        // While the game is on top, the screen is its surface bitmap rather than the view tree. A
        // copy is returned, so later frames leave it unchanged.
        if (top() instanceof Game) {
            Holder h = holder();
            synchronized (h) {
                return h.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
        }
        View decor = top().getWindow().getDecorView();
        // Other screens are drawn from the decor view at its laid-out size.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        return b;
    }

    static Holder holder() {
        // Every SurfaceView is shadowed by Screen, so the game view's holder is always a Holder.
        return (Holder) MainActivity.getGameView().getHolder();
    }

    /** Runs the main looper, then follows started and finished activities until nothing changes. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Loops until a full pass changes nothing. For example, the splash can finish and start
        // the menu within a single pass.
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                follow(next);
                changed = true;
            }
            // A finishing top activity is paused unless the phone is away, in which case it is
            // already paused. It is then stopped and destroyed, and the activity below is
            // restarted and resumed.
            if (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                if (!away) pause(c);
                c.stop().destroy();
                if (!stack.isEmpty() && !away) resume(stack.get(stack.size() - 1).restart());
                changed = true;
            }
            // an activity that finished under the top one is already stopped
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) stack.remove(i).destroy();
            }
            // Runs the looper again, so work posted during these transitions takes effect before
            // the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void follow(Intent intent) {
        // An intent with no component, or one for another package, such as the store link, counts
        // as leaving the app.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            leftApp.add(intent);
            System.out.println("leaves the app: " + intent + " extras " + intent.getExtras());
            // the other app covers this one until the next step comes back
            if (!stack.isEmpty() && !away) {
                ActivityController<? extends Activity> covered = stack.get(stack.size() - 1);
                pause(covered);
                covered.stop();
                away = true;
            }
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            // The old activity pauses first, the new one is created, started and resumed, and only
            // then is the old one stopped. A new game gets its surface before the screen
            // underneath stops.
            if (previous != null) pause(previous);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            if (c.get() instanceof Game) holder().setCreated(true);
            if (previous != null) previous.stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pause(ActivityController<? extends Activity> c) {
        c.pause();
        // A paused game loses its surface, so lockCanvas returns null until it resumes.
        if (c.get() instanceof Game) holder().setCreated(false);
    }

    private void resume(ActivityController<? extends Activity> c) {
        c.resume();
        if (c.get() instanceof Game) holder().setCreated(true);
    }

    /** Back from the home screen: to the app's top activity, or through the launcher if it closed. */
    void comeBack() {
        away = false;
        // With nothing left on the stack, the app is launched again from the splash.
        if (stack.isEmpty()) start(); else resume(stack.get(stack.size() - 1).restart());
        settle();
    }

    /** Prints the current activity, its visible texts, the latest toast and the game's state. */
    public void print(String step) {
        Activity a = top();
        StringBuilder s = new StringBuilder("== " + step + " -> ");
        // Labels the state as closed, outside the app with the covered activity named, or just the
        // name of the top activity.
        s.append(a == null ? "app closed" : away ? "outside the app, " + a.getClass().getSimpleName() + " behind it" : a.getClass().getSimpleName());
        if (a != null && !away) {
            texts(a.getWindow().getDecorView(), s);
            if (a instanceof Game) {
                GameView g = MainActivity.getGameView();
                s.append(" | stage ").append(g.getStage()).append(", score ").append(g.getmarcador().getLastScore());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) s.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
        System.out.println(s);
    }

    private static void texts(View v, StringBuilder s) {
        // Hidden views and everything under them are skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        // CheckBox is tested before Button, and Button before TextView, because each is a subclass
        // of the next.
        if (v instanceof CheckBox) {
            s.append(" | [").append(((CheckBox) v).isChecked() ? "x" : " ").append("] ").append(((CheckBox) v).getText());
        } else if (v instanceof Button) {
            s.append(" | <").append(((Button) v).getText()).append(">");
        } else if (v instanceof TextView) {
            s.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
        }
    }
}
