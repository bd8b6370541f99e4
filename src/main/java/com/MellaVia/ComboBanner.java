/*
 * Shows a "COMBO X2" or "COMBO X3" banner that slides in from the left, holds near mid-screen and
 * then slides out to the right. The constructor renders both banners once into bitmaps 80% of
 * screen width by 10% of height. showCombo raises a flag and rewinds the position, update moves x
 * each frame, and draw blits whichever flag is set at y 0.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class ComboBanner {
    private float speed = 30.0f;
    private float x = 0.0f;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private Bitmap x2Bitmap;
    private Bitmap x3Bitmap;
    private float startX = 0.0f;
    private int slot = 0;
    private RectF rect;
    private boolean showX2 = false;
    private boolean showX3 = false;
    private final Rect textBounds = new Rect();
    private int frame = 0;
    private GameView game;

    public ComboBanner(GameView game, Typeface font, int startX, int slot) {
        this.game = game;
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(false);
        this.textPaint.setDither(false);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setColor(this.game.getContext().getResources().getColor(R.color.MaterialCyan800));
        this.textPaint.setTextSize(this.game.getSfactorx() * 60.0f);
        this.textPaint.setTypeface(font);
        this.startX = startX;
        this.x = startX;
        this.slot = slot;
        // Speed is 30 pixels per update scaled by sfactorx, so 45 at sfactorx 1.5.
        this.speed *= this.game.getSfactorx();
        this.fillPaint = new Paint();
        this.strokePaint = new Paint();
        this.fillPaint.setColor(this.game.getContext().getResources().getColor(R.color.White));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(5.0f);
        this.strokePaint.setColor(this.game.getContext().getResources().getColor(R.color.LightGrey));
        this.x2Bitmap = Bitmap.createBitmap((int) this.game.getScreenWidth() * 80 / 100, (int) this.game.getScreenHeight() * 10 / 100, Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas();
        drawCanvas.setBitmap(this.x2Bitmap);
        // The panel is inset by a tenth of the bitmap on each side; for an 800x120 bitmap the rect
        // runs from 80,12 to 720,108, with corner radius 800/24 = 33.
        this.rect = new RectF(drawCanvas.getWidth() * 1 / 10, drawCanvas.getHeight() * 1 / 10, drawCanvas.getWidth() * 9 / 10, drawCanvas.getHeight() * 9 / 10);
        drawCanvas.drawRoundRect(this.rect, drawCanvas.getWidth() / 24, drawCanvas.getWidth() / 24, this.fillPaint);
        // Fill first, then stroke, so the light grey outline sits on top of the white panel.
        drawCanvas.drawRoundRect(this.rect, drawCanvas.getWidth() / 24, drawCanvas.getWidth() / 24, this.strokePaint);
        drawCentered(drawCanvas, this.textPaint, "COMBO X2", drawCanvas.getWidth() / 2, drawCanvas.getHeight() / 2);
        this.x3Bitmap = Bitmap.createBitmap((int) this.game.getScreenWidth() * 80 / 100, (int) this.game.getScreenHeight() * 10 / 100, Bitmap.Config.ARGB_8888);
        // The same Canvas and rect are reused because both bitmaps are created with identical
        // size.
        drawCanvas.setBitmap(this.x3Bitmap);
        drawCanvas.drawRoundRect(this.rect, drawCanvas.getWidth() / 24, drawCanvas.getWidth() / 24, this.fillPaint);
        drawCanvas.drawRoundRect(this.rect, drawCanvas.getWidth() / 24, drawCanvas.getWidth() / 24, this.strokePaint);
        drawCentered(drawCanvas, this.textPaint, "COMBO X3", drawCanvas.getWidth() / 2, drawCanvas.getHeight() / 2);
    }

    public void update() {
        if (this.showX2 || this.showX3) {
            this.x += this.speed;
            // Hold the banner at the screen centre for 60 frames, then let it slide out
            if (this.x >= (this.game.getScreenWidth() / 2.0f) - (this.x2Bitmap.getWidth() / 2)) {
                this.frame++;
                // The step that crosses the threshold is undone on frames 1 to 59, so the banner
                // holds at its last position before the threshold. On frame 60 the step stands and
                // the banner keeps moving right.
                if (this.frame < 60) {
                    this.x -= this.speed;
                }
            }
            // Both flags clear once x passes the view width, that is, once the banner's left edge
            // is off screen.
            if (this.x > this.game.getWidth()) {
                this.showX2 = false;
                this.showX3 = false;
            }
        }
    }

    public void draw(Canvas cv) {
        // X3 takes priority. A showCombo(2) arriving while X3 is still visible keeps showing X3.
        if (this.showX3) {
            cv.drawBitmap(this.x3Bitmap, this.x, 0.0f, this.textPaint);
        } else if (this.showX2) {
            cv.drawBitmap(this.x2Bitmap, this.x, 0.0f, this.textPaint);
        }
    }

    public void showCombo(int comboType) {
        if (comboType == 2) {
            this.showX2 = true;
        }
        if (comboType == 3) {
            this.showX3 = true;
        }
        // Rewinding frame and x restarts the slide even while a banner is already moving; the
        // other flag is left as it was.
        this.frame = 0;
        this.x = this.startX;
    }

    public void drawCentered(Canvas cv, Paint paint, String text, float cx, float cy) {
        // getTextBounds measures from the baseline, so subtracting the exact centre puts the
        // middle of the glyph box on (cx, cy). For example, bounds of x 2..302 and y -40..0 give a
        // draw point of cx-152, cy+20.
        paint.getTextBounds(text, 0, text.length(), this.textBounds);
        cv.drawText(text, cx - this.textBounds.exactCenterX(), cy - this.textBounds.exactCenterY(), paint);
    }

    public void reset() {
        this.showX2 = false;
        this.showX3 = false;
        this.frame = 0;
        // Parks the banner one bitmap width to the left of the screen edge.
        this.x = -this.x2Bitmap.getWidth();
        this.slot = 0;
    }
}
