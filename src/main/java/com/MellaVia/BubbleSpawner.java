/*
 * Emits a timed stream of fan particles from a fixed height at 82% of the screen. start arms a
 * 450-update run, each update counts it down and spawns one particle every fifteenth tick, and
 * active drops once the run is spent or stop is called.
 */
package com.MellaVia;

import android.graphics.Bitmap;

public class BubbleSpawner {
    private int lane = 0;
    private int tick;
    private float spawnY = 0.0f;
    private boolean paused = false;
    private int interval = 15;
    private int remaining = 0;
    private boolean active = false;
    private Bitmap fanBitmap;
    private GameView game;

    public boolean isActive() {
        return this.active;
    }

    public BubbleSpawner(GameView game, int lane, float rate) {
        this.game = game;
        this.spawnY = game.getScreenHeight() * 0.82f;
        this.fanBitmap = this.game.getBmpparticleFan();
        this.lane = lane;
    }

    public void update() {
        if (!this.paused && this.remaining > 0) {
            this.remaining--;
            this.tick++;
            // tick is not reset by start, but any 450 consecutive ticks contain exactly 30
            // multiples of 15, so each full run spawns 30 particles.
            if (this.tick % this.interval == 0) {
                // Sideways drift is sfactorx times a uniform value in [-1, 1), truncated toward
                // zero, so with sfactorx 1.5 it lands in -1..1.
                int jitter = (int) (this.game.getSfactorx() * ((Math.random() * 2.0d) - 1.0d));
                this.game.getParticlepool().spawn(
                        this.lane,
                        (int) this.spawnY,
                        this.fanBitmap,
                        40,
                        jitter,
                        (int) (-8.0f * this.game.getSfactory()),
                        1,
                        0,
                        false,
                        false,
                        false,
                        999);
            }
        }
        if (this.remaining == 0) {
            this.active = false;
        }
    }

    public void start() {
        this.remaining = 450;
        this.active = true;
    }

    public void stop() {
        this.remaining = 0;
        this.active = false;
    }
}
