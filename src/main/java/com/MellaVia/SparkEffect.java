/*
 * Plays a five-frame spark from a horizontal strip at a fixed x, drawn from the top of the canvas.
 * start makes it active for 60 updates, update moves to the next frame every second tick, and draw
 * paints the current frame only while active.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class SparkEffect {
	
	private int tick, frameWidth, frameIndex = 0, framesLeft;
	private float posX;
	private Bitmap bitmap;
	private Rect srcRect, dstRect;
	private boolean active = false;
	private Paint paint;
	
	public SparkEffect(GameView game, float x)
	{
		framesLeft = 60;
		tick = 0;
		posX = x;
		paint=new Paint();
		bitmap = game.getBmpShotSpark();
		frameWidth = bitmap.getWidth()/5;
		srcRect = new Rect(0,0,0,0);
		dstRect = new Rect(0,0,0,0);
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void update()
	{
		if(framesLeft-- > 0)
		{
			tick++;
			if (tick % 2 == 0)
			{ 	//next animation frame every second tick
				// frameIndex cycles 1, 2, 3, 4, 0, and srcRect picks that fifth of the strip.
				frameIndex = ++frameIndex%5; 
				srcRect.left = frameIndex*frameWidth;
				srcRect.top = 0;
				srcRect.right = frameIndex*frameWidth+frameWidth;
				srcRect.bottom = bitmap.getHeight();
			}
		}
		// framesLeft keeps counting below zero afterwards, so active turns false only on the
		// update that reaches 0.
		if(framesLeft == 0)
			active = false;
	}
	
	public void draw(Canvas canvas)
	{
		if(active==true)
		{
			dstRect.left = (int)posX;
			dstRect.top = 0;
			dstRect.right = dstRect.left + frameWidth;
			dstRect.bottom = dstRect.top + bitmap.getHeight();
		    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		}
	}
	
	public void start()
	{
		active=true;
		framesLeft = 60;
	}


}
