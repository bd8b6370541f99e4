/*
 * Animates a spark strip of seven equal frames beside a SpritePointer, in bursts separated by
 * pauses. advance is the per-tick clock, and draw renders the current frame at the owner's
 * position, with a second copy shifted by offsetY while the owner has beam connections.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class SparkBeamEffect {

	private GameView game;
	private SpritePointer owner;
	private float offsetX;
	private float offsetY;
	private Bitmap bitmap;
	private Rect srcRect;
	private Rect dstRect;
	private Paint paint;
	private int fw;
	private int frameIndex = 0;
	private int frameTimer;
	private boolean visible = true;

	public SparkBeamEffect(GameView game, SpritePointer owner, float offX, float offY) {
		this.game = game;
		this.owner = owner;
		this.offsetX = offX;
		this.paint = new Paint();
		this.bitmap = game.getBmpEfxSparkBeam();
		this.fw = bitmap.getWidth() / 7;
		this.srcRect = new Rect(0,0,0,0);
		this.dstRect = new Rect(0,0,0,0);
		this.offsetY = offY;
	}

	/**
	 * Returns true on the call that begins a burst.
	 */
	public boolean advance() {
		frameTimer -= 1;
		// Trace from a new object: frames 1 to 6 show on six consecutive calls, with the sound on
		// the first. The seventh call wraps to frame 0, hides the effect and sets the timer to 20,
		// which takes 21 calls to go negative. A cycle is 27 calls, and frame 0 is never drawn.
		if(frameTimer < 0){
			if (frameIndex == 0)
				game.playSparkFx();
			visible = true;
			frameIndex ++;
			frameIndex =  frameIndex % 7 ;
			this.srcRect.left = frameIndex * fw;
			this.srcRect.top = 0;
			this.srcRect.right = srcRect.left + fw;
			this.srcRect.bottom = bitmap.getHeight();
			
			if(frameIndex == 0) {
				frameTimer = 20;
				visible = false;}
		}
		return frameIndex == 1;
	}

	public void draw(Canvas canvas) {
		if (visible) {
			dstRect.left = (int) (owner.getPosX() + offsetX);
			dstRect.top = (int) (owner.getPosY() - bitmap.getHeight() / 2);
			dstRect.right = dstRect.left + bitmap.getWidth() / 7;
			dstRect.bottom = dstRect.top + bitmap.getHeight();

			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

			int beamConnections = owner.getBeamConnections();
			if (beamConnections > 0) {
				dstRect.left = (int) (owner.getPosX() + offsetX);
				dstRect.top = (int) (owner.getPosY() - bitmap.getHeight() / 2 + offsetY);
				dstRect.right = dstRect.left + bitmap.getWidth() / 7;
				dstRect.bottom = dstRect.top + bitmap.getHeight();
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			}
		}
	}
}
