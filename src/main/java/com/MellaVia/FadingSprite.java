/*
 * Plays a short pop effect: a bitmap centred on a point grows and drifts for a few ticks, then
 * fades out and stops. Nothing updates or draws until start supplies the bitmap and clears
 * finished, and each later update call is one tick.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class FadingSprite {

	private Bitmap bitmap;
	private Rect srcRect;
	private Rect dstRect;
	private Paint paint;
	private int x = 0;
	private int y = 0;
	private double scale = 1;
	private int alpha;
	private int velX = 0;
	private int velY = 0;
	private int growDelay = 0;
	private int fadeDelay = 0;
	private boolean finished = true;
	private int extraCounter = 0;

	public FadingSprite() {
		this.srcRect = new Rect(0, 0, 0, 0);
		this.dstRect = new Rect(0, 0, 0, 0);
		this.paint = new Paint();
		this.alpha = 255;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
	}

	/**
	 * Tick trace after start: growDelay drops before its test, so growth runs on updates 1 to 9,
	 * taking scale from 0.1 to 1.45. fadeDelay goes negative on update 31, then alpha falls 20 a
	 * tick and turns negative on update 43, which ends the effect.
	 */
	public void update() {
		if (!finished) {
			fadeDelay--;
			growDelay--;
			
			if (fadeDelay < 0)
				alpha -= 20;
			if (growDelay > 0) {
				scale += 0.15;
				x += velX;
				y += velY;
			}
			if (alpha < 0)
				finished = true;
		}
	}

	public void draw(Canvas canvas) {
		if (!finished) {
			// The destination is the bitmap's size times scale, centred on (x, y), and the whole
			// bitmap is the source.
			dstRect.left = (int) (x - bitmap.getWidth() * scale / 2);
			dstRect.top = (int) (y - bitmap.getHeight() * scale / 2);
			dstRect.right = (int) (dstRect.left + bitmap.getWidth() * scale);
			dstRect.bottom = (int) (dstRect.top + bitmap.getHeight() * scale);
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		}
	}

	public void start(Bitmap b, int x, int y, int velocityX, int velocityY, int counter) {
		this.bitmap = b;
		this.x = x;
		this.y = y;
		velX = velocityX;
		velY = velocityY;
		
		this.srcRect.left = 0;
		this.srcRect.top = 0;
		this.srcRect.right = b.getWidth();
		this.srcRect.bottom = b.getHeight();
		
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		this.scale = 0.1;
		
		this.growDelay = 10;
		this.fadeDelay = 30;
		this.alpha = 255;
		this.finished = false;
	}

}
