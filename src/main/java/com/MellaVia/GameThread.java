/*
 * Runs the game loop on its own thread. While running and not paused, it advances game logic in
 * fixed 33 ms steps to cover the previous frame's duration, draws one frame through the
 * SurfaceHolder canvas, and then reports a smoothed frame rate. running and paused are volatile,
 * so the loop sees changes made from another thread.
 */
package com.MellaVia;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

public class GameThread extends Thread {
    private volatile boolean running = false;
    private volatile boolean paused = false;
    private long accumulator = 0;
    private long frameTime = 0;
    private long frameStart = 0;
    private int fps = 0;
    private int fpsSum = 0;
    private int fpsFrames = 0;
    private GameView game;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public GameThread(GameView game) {
        this.game = game;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    @SuppressLint("WrongCall")
    public void run() {
        while (this.running) {
            if (!this.paused) {
                this.frameStart = System.currentTimeMillis();
                // Fixed 33 ms logic steps, catching up on the time the last frame took
                this.accumulator += this.frameTime;
                // The leftover below 33 ms carries over: a 70 ms frame runs two updates and keeps
                // 4 ms. The first frame has frameTime 0 and runs no update.
                while (this.accumulator > 33) {
                    this.game.update();
                    this.accumulator -= 33;
                }
                Canvas canvas = null;
                try {
                    canvas = this.game.getHolder().lockCanvas();
                    synchronized (this.game.getHolder()) {
                        this.game.onDraw(canvas);
                    }
                } finally {
                    // The canvas is posted only when lockCanvas returned one; the finally block
                    // posts it even if drawing throws.
                    if (canvas != null) {
                        this.game.getHolder().unlockCanvasAndPost(canvas);
                    }
                }
                this.frameTime = System.currentTimeMillis() - this.frameStart;
                this.game.setFps(computeFps());
            }
        }
    }

    private int computeFps() {
        // A zero-length frame is skipped, and not counted, to avoid dividing by zero. Integer
        // division: a 16 ms frame counts as 62 fps.
        if (this.frameTime != 0) {
            this.fpsSum += 1000 / ((int) this.frameTime);
        } else {
            return this.fps;
        }
        // fps is replaced once per ten counted frames by that window's sum divided by ten. Between
        // those points the previous value is returned, which is 0 at start.
        if (this.fpsFrames == 10) {
            this.fps = this.fpsSum / 10;
            this.fpsFrames = 0;
            this.fpsSum = 0;
        }
        this.fpsFrames++;
        return this.fps;
    }
}
