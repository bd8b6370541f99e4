package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A one-shot sprite that moves, fades and scales inside one pipe; done means idle, and start()
 * reuses the instance.
 */
public class FadeSprite {
	
	private int posX = 0, posY = 0, velX = 0, velY = 0, alpha = 255, fallSpeed = 10, pipePair, fadeStep = 10;
	//alpha - starting transparency value in range 0-255
	//fadeStep - alpha decrease per frame
	//fallSpeed - scale decrease per frame, grows by 10 each frame
	private float scale = 255;
	private boolean done = true;
	private Bitmap bitmap;
	private Paint paint;
	private Rect srcRect, dstRect;
	private GameView game;
	
	public FadeSprite(GameView game)
	{
		this.game=game;
		srcRect = new Rect(0,0,0,0);
		dstRect = new Rect(0,0,0,0);
		paint=new Paint();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		paint.setDither(false);
	}
	
	public void update()
	{	
		if(!done)
		{
			// fallSpeed grows before it is applied, so shrinking speeds up. Type 0: scale 235,
			// 205, 165, 115, 55, then -15 ends it on the sixth update, when alpha is 195.
			fallSpeed+=10;
			alpha-=fadeStep;
			scale-=fallSpeed;
			posX+=velX;
			posY+=velY;
			// Ends once the sprite is fully faded, has shrunk below zero, or has left the screen.
			if((alpha<0)||(scale<0)||(posY>game.getHeight())||(posX+bitmap.getWidth()<0)||(posX>game.getWidth()))
				done = true;
		}
	}
	
	public void draw(Canvas canvas)
	{
		if((!done)&&(posY>-bitmap.getHeight())&&(posY<game.getHeight()))
		{
			// scale/255 is the size factor, 255 being natural size; the left and right edges are
			// then clipped to walls pipePair*2 and pipePair*2+1.
			dstRect.left = (int)(posX -((bitmap.getWidth()*(scale/255))/2)); //scale from center
			if(dstRect.left<game.getPipeWalls()[pipePair*2].getX())
				dstRect.left = (int)game.getPipeWalls()[pipePair*2].getX(); //do not draw larger then border
			dstRect.top = (int)(posY - ((bitmap.getHeight()*(scale/255))/2));
			dstRect.right = (int)(dstRect.left + bitmap.getWidth()*(scale/255));
			if(dstRect.right>game.getPipeWalls()[pipePair*2+1].getX())
				dstRect.right = (int)game.getPipeWalls()[pipePair*2+1].getX(); //do not draw larger then border
			dstRect.bottom = (int)(dstRect.top + bitmap.getHeight()*(scale/255));
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		}
		
	}
	
	public void start(Bitmap bmp, int x, int y, int speedX, int speedY, int type, int pipe)
	{
		pipePair = pipe;
		bitmap = bmp;
		posX = x;
		posY = y;
		velX = speedX;
		velY = speedY;
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = bmp.getWidth();
		srcRect.bottom = bmp.getHeight();
		scale = 255;
		alpha=255;
		done = false;
		fallSpeed = 10;
		fadeStep = 10;
		if (type == 1) 
			//start growing instead of shrinking
			fallSpeed = -10;
		if (type == 2) 
			//start with constant size
			fallSpeed = 0;
		if (type == 3) 
		{
			//start at half size and grow first
			//(where 255 is fixed size)
			fallSpeed = -15;
			scale=128;
		}
		if (type == 4) 
		{
			// fallSpeed rises by 10 per update, so the sprite grows for 19 updates before it
			// starts shrinking.
			fallSpeed = -200; //grow strongly first
			fadeStep = 10;
		}
		if (type == 5) 
		{//semi-transparent
			scale=255;
			alpha = 200;
			fallSpeed = 0; //start with constant size
			// Alpha 200 falling by 40 hits 0 on update 5 and ends the sprite on update 6.
			fadeStep = 40; //fade quite fast but not instant
		}
		if (type == 6) 
		{
			scale=255;
			alpha = 255;
			fallSpeed = 7; //shrink slowly
			fadeStep = 15;
		}
	}
}
