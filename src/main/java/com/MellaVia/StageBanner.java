/*
 * Shows a stage announcement over a white rounded panel pre-rendered in the constructor, with the
 * stage number, a special or standard tag and an optional bonus line. show fills in the texts and
 * restarts the timer. update holds full opacity for a while, then fades with a growing step until
 * the banner hides. draw paints the panel and the three lines at the shared alpha.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class StageBanner {
    private boolean hidden = true;
    private int alpha = 255;
    private int fadeStep = 0;
    private int frameCountdown = 20;
    private int textX = 0;
    private int textY = 0;
    private String stageText = "";
    private String tagText = "";
    private String bonusText = "";
    private Paint textPaint;
    private Paint bonusPaint;
    private Paint tagPaint;
    private Paint whitePaint;
    private Paint strokePaint;
    private Canvas bannerCanvas = new Canvas();
    private Bitmap panelBitmap;
    private RectF bounds;
    private GameView game;

    public StageBanner(GameView game, Typeface typeface, int originX, int originY) {
        this.game = game;
        this.textPaint = new Paint();
        this.bonusPaint = new Paint();
        this.tagPaint = new Paint();
        this.whitePaint = new Paint();
        this.strokePaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setTextSize(this.game.getSfactorx() * 80.0f);
        this.textPaint.setTypeface(typeface);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(this.game.getContext().getResources().getColor(R.color.MaterialCyan800));
        this.whitePaint.setColor(this.game.getContext().getResources().getColor(R.color.White));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(8.0f);
        this.strokePaint.setColor(this.game.getContext().getResources().getColor(R.color.LightGrey));
        this.bounds = new RectF(this.game.getScreenWidth() * 7 / 100.0f, this.game.getScreenHeight() * 22 / 100.0f, this.game.getScreenWidth() * 93 / 100.0f, this.game.getScreenHeight() * 40 / 100.0f);
        // The panel bitmap covers 39/40 by 36/40 of the screen and is drawn at 0,0. The rounded
        // box spans 7% to 93% of the width and 22% to 40% of the height.
        this.panelBitmap = Bitmap.createBitmap((int) this.game.getScreenWidth() * 39 / 40, (int) this.game.getScreenHeight() * 36 / 40, Bitmap.Config.ARGB_8888);
        this.bannerCanvas.setBitmap(this.panelBitmap);
        this.bannerCanvas.drawRoundRect(this.bounds, this.game.getScreenWidth() / 24.0f, this.game.getScreenWidth() / 24.0f, this.whitePaint);
        this.bannerCanvas.drawRoundRect(this.bounds, this.game.getScreenWidth() / 24.0f, this.game.getScreenWidth() / 24.0f, this.strokePaint);
        this.textX = originX;
        this.textY = originY;
        this.bonusPaint.set(this.textPaint);
        this.bonusPaint.setTextSize(this.game.getSfactorx() * 50.0f);
        this.tagPaint.set(this.textPaint);
        this.tagPaint.setTextSize(this.game.getSfactorx() * 40.0f);
    }

    public void update() {
        if (!this.hidden) {
            this.frameCountdown--;
            // Once the countdown drops below zero, the fade step grows by one every update, so
            // alpha falls by 1, 2, 3 and so on. With the countdown of 40 set by show, alpha stays
            // 255 for 40 updates, is 2 after update 62, and the banner hides on update 63.
            if (this.frameCountdown < 0) {
                this.fadeStep++;
            }
            this.alpha -= this.fadeStep;
            if (this.alpha < 1) {
                this.alpha = 0;
                this.hidden = true;
                // bonusText is cleared on hide because show only replaces it when a bonus is
                // given.
                this.bonusText = "";
            }
            this.textPaint.setAlpha(this.alpha);
            this.bonusPaint.setAlpha(this.alpha);
            this.tagPaint.setAlpha(this.alpha);
        }
    }

    public void draw(Canvas canvas) {
        if (!this.hidden) {
            // Passing textPaint makes the panel fade with the same alpha as the text.
            canvas.drawBitmap(this.panelBitmap, 0.0f, 0.0f, this.textPaint);
            canvas.drawText(this.stageText, this.textX, this.textY, this.textPaint);
            canvas.drawText(this.tagText, this.textX, this.textY + (this.game.getHeight() / 30), this.tagPaint);
            canvas.drawText(this.bonusText, this.textX, this.textY + (this.game.getHeight() / 11), this.bonusPaint);
        }
    }

    public void show(float level, int bonus, boolean perfect) {
        this.stageText = "STAGE " + Integer.toString((int) level);
        // The tag tests the float level: 5.0 or 10.0 gives "(special)" and 7.0 gives "(standard)",
        // while the stage text truncates the level to an int.
        this.tagText = level % 5.0f == 0.0f ? "(special)" : "(standard)";
        // A bonus of -1 keeps the existing bonus line. That line is empty after a full fade, but
        // still the old one if show is called again mid-fade.
        if (bonus != -1) {
            if (perfect) {
                this.bonusText = "PERFECT! +" + Integer.toString(bonus);
            } else {
                this.bonusText = " BONUS +" + Integer.toString(bonus);
            }
        }
        this.hidden = false;
        this.alpha = 255;
        this.fadeStep = 0;
        this.frameCountdown = 40;
    }
}
