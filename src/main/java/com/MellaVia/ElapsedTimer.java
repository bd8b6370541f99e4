/*
 * Measures wall-clock time since construction or the last reset and draws it as whole seconds,
 * zero-padded to three digits, near the bottom-left corner. update samples currentTimeMillis
 * unless paused. draw reads the seconds value, which is static and therefore shared by every
 * instance.
 */
package com.MellaVia;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class ElapsedTimer {
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private static int elapsedSeconds = 0;
    private int elapsedMillis;
    private boolean paused = false;
    private long startTime;
    private long endTime;
    private Paint textPaint;
    private GameView game;

    public ElapsedTimer(GameView game, Typeface font) {
        this.game = game;
        this.startTime = System.currentTimeMillis();
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(false);
        this.textPaint.setDither(false);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(this.game.getSfactorx() * 30.0f);
        this.textPaint.setTypeface(font);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void update() {
        if (!this.paused) {
            this.endTime = System.currentTimeMillis();
            this.elapsedMillis = (int) (this.endTime - this.startTime);
            // Integer division truncates, so 12,999 ms gives 12 s.
            elapsedSeconds = this.elapsedMillis / 1000;
        }
    }

    public void draw(Canvas canvas) {
        // The four ranges pad to three digits: 7 becomes "007s", 42 becomes "042s", 385 stays
        // "385s", and anything past 999 is capped at "999s", drawn from 3% of the width instead of
        // 2%.
        if (elapsedSeconds < 10) {
            canvas.drawText("00" + Integer.toString(elapsedSeconds) + "s", (canvas.getWidth() * 2) / 100, (this.game.getHeight() * 199) / 200, this.textPaint);
        }
        if (elapsedSeconds > 9 && elapsedSeconds < 100) {
            canvas.drawText("0" + Integer.toString(elapsedSeconds) + "s", (canvas.getWidth() * 2) / 100, (this.game.getHeight() * 199) / 200, this.textPaint);
        }
        if (elapsedSeconds > 99 && elapsedSeconds < 1000) {
            canvas.drawText(Integer.toString(elapsedSeconds) + "s", (canvas.getWidth() * 2) / 100, (this.game.getHeight() * 199) / 200, this.textPaint);
        }
        if (elapsedSeconds > 999) {
            canvas.drawText("999s", (canvas.getWidth() * 3) / 100, (this.game.getHeight() * 199) / 200, this.textPaint);
        }
    }

    public void pause() {
        this.paused = true;
    }

    /**
     * Only the clock and the shared seconds restart; the paused flag is left as it is.
     */
    public void reset() {
        this.startTime = System.currentTimeMillis();
        elapsedSeconds = 0;
    }
}
