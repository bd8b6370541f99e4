/*
 * Overlays up to five timed, fading highlight layers on one pipe, at a fixed x read at
 * construction from the pipe wall at pipeIndex*2. trigger starts one layer's countdown and records
 * its length. update decrements each running countdown and sets that layer's alpha in proportion
 * to what remains. draw paints each layer whose count is still above zero, in the order cover,
 * glow, flash, base, shine, so later layers sit on top.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PipeGlow {
    private Bitmap coverBitmap;
    private Bitmap glowBitmap;
    private Bitmap baseBitmap;
    private Bitmap flashBitmap;
    private Bitmap shineBitmap;
    private Paint basePaint;
    private Paint coverPaint;
    private Paint glowPaint;
    private Paint flashPaint;
    private Paint shinePaint;
    private int countCover = 0;
    private int countGlow = 0;
    private int countFlash = 0;
    private int countBase = 0;
    private int countShine = 0;
    private int maxCover = 0;
    private int maxGlow = 0;
    private int maxFlash = 0;
    private int maxBase = 0;
    private int maxShine = 0;
    private float x;
    private boolean frozen = false;
    private boolean hidden = false;

    public PipeGlow(GameView game, int pipeIndex, Bitmap baseBmp, Bitmap coverBmp, Bitmap glowBmp, Bitmap flashBmp, Bitmap shineBmp) {
        this.baseBitmap = baseBmp;
        this.coverBitmap = coverBmp;
        this.glowBitmap = glowBmp;
        this.flashBitmap = flashBmp;
        this.shineBitmap = shineBmp;
        this.basePaint = new Paint();
        this.coverPaint = new Paint();
        this.glowPaint = new Paint();
        this.flashPaint = new Paint();
        this.shinePaint = new Paint();
        this.basePaint.setAntiAlias(false);
        this.basePaint.setFilterBitmap(false);
        this.basePaint.setDither(false);
        // The other paints copy these settings, so every layer draws its bitmap without
        // anti-aliasing, filtering or dithering.
        this.coverPaint.set(this.basePaint);
        this.glowPaint.set(this.basePaint);
        this.flashPaint.set(this.basePaint);
        this.shinePaint.set(this.basePaint);
        this.x = game.getPipeWalls()[pipeIndex * 2].getX();
    }

    public void draw(Canvas cv) {
        if (!this.frozen && !this.hidden) {
            if (this.countCover > 0) {
                cv.drawBitmap(this.coverBitmap, this.x, 0.0f, this.coverPaint);
            }
            if (this.countGlow > 0) {
                cv.drawBitmap(this.glowBitmap, this.x, 0.0f, this.glowPaint);
            }
            if (this.countFlash > 0) {
                cv.drawBitmap(this.flashBitmap, this.x, 0.0f, this.flashPaint);
            }
            if (this.countBase > 0) {
                cv.drawBitmap(this.baseBitmap, this.x, 0.0f, this.basePaint);
            }
            if (this.countShine > 0) {
                cv.drawBitmap(this.shineBitmap, this.x, 0.0f, this.shinePaint);
            }
        }
    }

    public void update() {
        if (!this.frozen) {
            if (this.countCover > 0) {
                this.countCover--;
                // Alpha is count * 255 / max in integer division. A flash triggered for 10 frames
                // reads 229 after the first update, then 204, and so on down to 0 on the tenth,
                // when the layer also stops drawing. The max is never zero here, because a count
                // only becomes positive when trigger sets it together with its max.
                this.coverPaint.setAlpha((this.countCover * 255) / this.maxCover);
            }
            if (this.countGlow > 0) {
                this.countGlow--;
                this.glowPaint.setAlpha((this.countGlow * 255) / this.maxGlow);
            }
            if (this.countFlash > 0) {
                this.countFlash--;
                this.flashPaint.setAlpha((this.countFlash * 255) / this.maxFlash);
            }
            if (this.countBase > 0) {
                this.countBase--;
                this.basePaint.setAlpha((this.countBase * 255) / this.maxBase);
            }
            if (this.countShine > 0) {
                this.countShine--;
                this.shinePaint.setAlpha((this.countShine * 255) / this.maxShine);
            }
        }
    }

    public void trigger(int glowType) {
        // Each type has its own duration: cover 240 updates, glow and shine 20, flash 10. Any
        // other value, including 0, starts the base layer for 10.
        if (glowType == 1) {
            this.countCover = 240;
            this.maxCover = this.countCover;
        } else if (glowType == 2) {
            this.countGlow = 20;
            this.maxGlow = this.countGlow;
        } else if (glowType == 3) {
            this.countFlash = 10;
            this.maxFlash = this.countFlash;
        } else if (glowType == 4) {
            this.countShine = 20;
            this.maxShine = this.countShine;
        } else {
            this.countBase = 10;
            this.maxBase = this.countBase;
        }
    }

    /**
     * Clearing the counts stops every layer from drawing; the stored maxima and paint alphas are
     * left as they are.
     */
    public void reset() {
        this.countBase = 0;
        this.countFlash = 0;
        this.countGlow = 0;
        this.countCover = 0;
        this.countShine = 0;
    }
}
