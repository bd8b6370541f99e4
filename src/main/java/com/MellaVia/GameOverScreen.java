/*
 * Builds and animates the game-over panel. show works out the best score, renders a white rounded
 * panel with "GAME OVER" into an off-screen bitmap, and activates the screen. update then counts
 * frames: at frame 20 it writes the scores onto that same bitmap, at frame 40 it adds a gold "NEW
 * RECORD" with sound and two bursts when flagged, and at frame 50 it calls setPerdutguanyat(true).
 * After that it pulses and fades in the prompt that draw paints over the panel. draw needs show to
 * have run first, because the panel bitmap is only created there.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class GameOverScreen {
    private int frame = 0;
    private float pulseSize = 38.5f;
    private boolean pulseUp = true;
    private int alpha = 0;
    private int score = 0;
    private int bestScore = 0;
    private boolean newRecord;
    private Paint textPaint;
    private Paint whitePaint;
    private Paint strokePaint;
    /**
     * This canvas stays bound to panelBitmap after renderPanel, so text that update draws through
     * it becomes part of the panel image.
     */
    private Canvas canvas = new Canvas();
    private RectF panelRect;
    private Bitmap panelBitmap;
    private boolean active = false;
    private GameView game;

    public GameOverScreen(GameView game, Typeface font) {
        this.game = game;
        this.textPaint = new Paint();
        this.whitePaint = new Paint();
        this.strokePaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setTypeface(font);
        this.textPaint.setColor(this.game.getContext().getResources().getColor(R.color.MaterialCyan800));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.whitePaint.setColor(this.game.getContext().getResources().getColor(R.color.White));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(8.0f);
        this.strokePaint.setColor(this.game.getContext().getResources().getColor(R.color.LightGrey));
        this.panelRect = new RectF(this.game.getScreenWidth() * 7 / 100.0f, this.game.getScreenHeight() * 11 / 100.0f, this.game.getScreenWidth() * 93 / 100.0f, this.game.getScreenHeight() * 85 / 100.0f);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void update() {
        if (this.active) {
            this.frame++;
            if (this.frame == 20) {
                this.textPaint.setTextSize(this.game.getSfactorx() * 70.0f);
                // The scores are drawn into the bitmap once, at frame 20, and stay visible from
                // then on without redrawing.
                this.canvas.drawText("SCORE: " + Integer.toString(this.score), this.game.getWidth() / 2, (this.game.getHeight() * 10) / 20, this.textPaint);
                this.textPaint.setTextSize(this.game.getSfactorx() * 45.0f);
                this.canvas.drawText("BEST SCORE: " + Integer.toString(this.bestScore), this.game.getWidth() / 2, (this.game.getHeight() * 12) / 20, this.textPaint);
            }
            if (this.frame == 40 && this.newRecord) {
                this.textPaint.setColor(this.game.getContext().getResources().getColor(R.color.Gold));
                this.textPaint.setTextSize(this.game.getSfactorx() * 60.0f);
                this.canvas.drawText("NEW RECORD", this.game.getWidth() / 2, (this.game.getHeight() * 14) / 20, this.textPaint);
                this.game.playNRecord();
                // The colour is restored right after, so later text is cyan again.
                this.textPaint.setColor(this.game.getContext().getResources().getColor(R.color.MaterialCyan800));
                // Two gold bursts (shape 6) are placed at one third and two thirds of the width,
                // level with the record text.
                new ParticleBurst(this.game, (this.game.getWidth() * 2) / 3, (this.game.getHeight() * 14) / 20, 1, 6, 99);
                new ParticleBurst(this.game, (this.game.getWidth() * 1) / 3, (this.game.getHeight() * 14) / 20, 1, 6, 99);
            }
            if (this.frame == 50) {
                this.game.setPerdutguanyat(true);
            }
            if (this.frame > 50) {
                if (this.frame % 1 == 0) {
                    // The size moves 0.5 per frame between 38.5 and 42.5. Rising from 38.5, it
                    // passes 42 at 42.5 and turns; falling, it drops below 39 at 38.5 and turns
                    // back, so one full swing takes 16 frames.
                    if (!this.pulseUp) {
                        this.pulseSize -= 0.5f;
                        if (this.pulseSize < 39.0f) {
                            this.pulseUp = true;
                        }
                    } else {
                        this.pulseSize += 0.5f;
                        if (this.pulseSize > 42.0f) {
                            this.pulseUp = false;
                        }
                    }
                }
                // Alpha climbs by 10 per frame and is clamped at 255: frame 51 gives 10, frame 75
                // gives 250, and frame 76 reaches the cap.
                this.alpha += 10;
                if (this.alpha > 255) {
                    this.alpha = 255;
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(this.panelBitmap, 0.0f, 0.0f, null);
        if (this.frame > 50) {
            this.textPaint.setAlpha(this.alpha);
            this.textPaint.setTextSize(this.game.getSfactory() * this.pulseSize);
            canvas.drawText("TAP TO CONTINUE", canvas.getWidth() / 2, (canvas.getHeight() * 16) / 20, this.textPaint);
        }
    }

    public void show(int bestScoreIn, boolean newRecordIn) {
        this.score = this.game.getmarcador().getLastScore();
        // The best shown is the larger of the stored best and this score; a tie keeps bestScoreIn.
        if (this.score > bestScoreIn) {
            this.bestScore = this.score;
        } else {
            this.bestScore = bestScoreIn;
        }
        this.newRecord = newRecordIn;
        this.frame = 0;
        this.alpha = 0;
        this.pulseSize = 38.5f;
        this.pulseUp = true;
        renderPanel();
        this.active = true;
    }

    private void renderPanel() {
        // A new bitmap is allocated on every show, and the shared canvas is rebound to it.
        this.panelBitmap = Bitmap.createBitmap(this.game.getWidth() * 39 / 40, this.game.getHeight() * 36 / 40, Bitmap.Config.ARGB_8888);
        this.canvas.setBitmap(this.panelBitmap);
        this.canvas.drawRoundRect(this.panelRect, this.game.getWidth() / 24, this.game.getWidth() / 24, this.whitePaint);
        this.canvas.drawRoundRect(this.panelRect, this.game.getWidth() / 24, this.game.getWidth() / 24, this.strokePaint);
        this.textPaint.setAlpha(255);
        this.textPaint.setTextSize(this.game.getSfactorx() * 140.0f);
        this.canvas.drawText("GAME", this.game.getWidth() / 2, (this.game.getHeight() * 11) / 40, this.textPaint);
        this.canvas.drawText("OVER", this.game.getWidth() / 2, (this.game.getHeight() * 15) / 40, this.textPaint);
    }
}
