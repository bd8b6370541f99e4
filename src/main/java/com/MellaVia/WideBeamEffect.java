/*
 * Loops a beam strip of five equal frames beside a SpritePointer. advance moves one frame every
 * second call, and draw renders the current frame at the owner's position plus offsetX, vertically
 * centred, with a second copy shifted by offsetY while the owner has beam connections.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class WideBeamEffect {

	private SpritePointer owner;
	private float offsetX;
	private float offsetY;
	private Bitmap bitmap;
	private Rect srcRect;
	private Rect dstRect;
	private Paint paint;
	private int fw;
	private int frameIndex = 0;
	private int counter = 0;

	public WideBeamEffect(GameView game, SpritePointer owner, float offX, float offY) {
		this.owner = owner;
		this.offsetX = offX;
		this.paint = new Paint();
		this.bitmap = game.getBmpEfxWideBeam();
		this.fw = bitmap.getWidth() / 5;
		this.srcRect = new Rect(0,0,0,0);
		this.dstRect = new Rect(0,0,0,0);
		this.offsetY = offY;
	}

	/**
	 * The first frame set is index 1, on the second call, and until then srcRect is still the zero
	 * rectangle from the constructor. Index 0 is reached on the tenth call, so a full loop takes
	 * ten calls.
	 */
	public void advance() {
		counter++;
		if (counter % 2 == 0) {
			frameIndex++;
			frameIndex = frameIndex % 5;
			this.srcRect.left = frameIndex * fw;
			this.srcRect.top = 0;
			this.srcRect.right = srcRect.left + fw;
			this.srcRect.bottom = bitmap.getHeight();
		}
	}

	public void draw(Canvas canvas) {
		dstRect.left = (int) (owner.getPosX() + offsetX);
		dstRect.top = (int) (owner.getPosY() - bitmap.getHeight() / 2);
		dstRect.right = dstRect.left + bitmap.getWidth() / 5;
		dstRect.bottom = dstRect.top + bitmap.getHeight();
		
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		int beamConnections = owner.getBeamConnections();
		if (beamConnections > 0) {
			dstRect.left = (int) (owner.getPosX() + offsetX);
			dstRect.top = (int) (owner.getPosY() - bitmap.getHeight() / 2 + offsetY);
			dstRect.right = dstRect.left + bitmap.getWidth() / 5;
			dstRect.bottom = dstRect.top + bitmap.getHeight();
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		}
	}
}
