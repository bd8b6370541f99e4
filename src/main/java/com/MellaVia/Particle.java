/*
 * One pooled particle: launch sets its bitmap, speed, life, size and spin, then update, run each
 * frame, moves and fades it and builds the matrix that draw uses. Any pipe number but 999 makes it
 * fall with that pipe's current speed, bounce off the walls of pipes 0 to 3 and end near 85% of
 * the view height. Pipe 999 frees it to fall under gravity until it leaves the view. Either kind
 * ends off the left or right edge, or once its fade takes alpha to zero.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Particle {
	
	private boolean finished = true, special = false, rotates, falls, hidden = false, timed = false;
	private int alpha = 255, fadeRate = 0, bitmapWidth, bitmapHeight, maxLife, lifetime, frame, pipe, timer = 5;
	private Bitmap bitmap;
	private float vx, vy,  angle, posX, posY, gravity = 0.44000003f, baseAngle = 0, spin = 5, scale, targetX = 0, margin = 0;
	private Paint paint;
	private Matrix matrix;
	private GameView game;
	
	public Particle(GameView game)
	{
		this.game = game;
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		paint.setDither(false);
		matrix = new Matrix();
		// gravity is scaled once here by the game's getSfactory value; only pipe 999 particles use
		// it.
		gravity=gravity*this.game.getSfactory();
	}
	
	public boolean isSpecial(){
		return special;
	}
	
	public void draw(Canvas canvas)
	{
		if (!finished && !hidden)
		{
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	public void update()
	{
		if(!finished)
		{	
			//particles bound to a pipe bounce off its walls
			if(pipe!=999&&clampToWall(posX+vx)) 
			{
				posX = targetX; 
				bounce();
			}
			else posX = posX + vx;
			frame++;
			// frame grows each update, so the added fall grows too: with speed s, the first three
			// frames add s, 2s and 3s on top of vy.
			if (falls&&(pipe!=999))
				//fall with the pipe's speed
				posY = posY + vy + game.getPipeKeys()[pipe].getCurrentSpeed()*frame;
			else if (falls&&(pipe==999))
					//fall with gravity
					posY = posY + vy + gravity*frame;
				 else posY = posY + vy;	
			//terminate when leaving pipe space
			if(((posY)>game.getHeight()*0.85-bitmap.getHeight())&&(pipe!=999)
					||(posX<-bitmapWidth)||(posX>game.getWidth())||(posY>game.getHeight())&&(pipe==999))
			{
				finished = true; 
			}
			else //or fade out and then terminate
				if(timed)
				{
					// timer starts at 5, so fading begins on the sixth update after launch and
					// then takes fadeRate off every frame.
					timer--;
					if(timer<0)	
					{
						alpha-=fadeRate;
						if(alpha<=0)
							finished = true;
					}
				}
				else 
					{
						lifetime--;
						// Untimed particles fade only in the last third of their life.
						if(lifetime<maxLife/3){
							alpha -= fadeRate;
							if(alpha <= 0)
								finished = true;
						}
					}
			// The matrix rotates about the bitmap centre, then scales about the origin, then moves
			// to posX, posY; scale shrinks by 1% each frame.
			angle=baseAngle+(spin*frame);			
			matrix.reset();
			if(rotates)
				matrix.postRotate(angle, bitmapWidth / 2, bitmapHeight / 2);
			
			scale*=0.99;
			matrix.postScale(scale, scale);
			matrix.postTranslate(posX, posY);
			paint.setAlpha(alpha);
		}
	}

	public void launch(int x, int y, Bitmap part, int life, int speedx, int speedy, int sc, int partType, boolean rot, boolean fall, boolean fastfade, int pn)
	{
		pipe = pn;
		falls = fall;
		timed = fastfade;
		special=false;
		if (pipe!=99)
			special=true;
		finished=false;
		bitmap=part;
		maxLife=life;
		lifetime=maxLife;
		vx=speedx;
		vy=speedy;
		bitmapHeight=bitmap.getHeight();
		bitmapWidth=bitmap.getWidth();
		posX = x-bitmapWidth/2;
		posY = y-bitmapHeight/2;
		alpha=255;
		//calculate a fade rate based on particle lifetime with two variants
		if(timed) //fade over the whole lifetime
		{
			// Integer division: a timed life of 10 gives 25 per frame, an untimed life of 30 gives
			// 255/10 = 25; a timed life of 0, or an untimed one below 3, throws
			// ArithmeticException.
			fadeRate = alpha/maxLife; 
			timer=5; //frames to wait before fading starts
		}
		else 
			fadeRate = alpha/(maxLife/3);
		spin = 0;
		frame = 0;
		rotates = rot;
		// When rotating, spin is a whole number from -20 to 19; otherwise it stays 0.
		if(rotates) spin=(int)(Math.random()*40)-20;
		// Scale ranges: type 2 from 0.1 to 0.5, type 1 0.5 to 1.0, type 3 0.8 to 1.3, type 4 0.8
		// to 1.0, type 5 0.3 to 0.8, type 6 0.3 to 0.9, others fixed at 1.
		if(partType==2){
			scale = 0.1f+(float)((Math.random())*4)/10;
		}
		else if (partType==1){
			scale = 0.5f+(float)((Math.random())*5)/10;
		}
		else if (partType==3){
			scale = 0.8f+(float)((Math.random())*5)/10;
			// fadeRate was computed from 255, so starting at 128 these reach zero in about half
			// the frames.
			alpha = 128; //not so opaque particles
		}
		else if (partType==4){
			//keep spin away from zero
			scale = 0.8f+(float)((Math.random())*2)/10;
			// Example: spin 3 becomes 18 and -5 becomes -20.
			if ((spin>=0)&&(spin<=10f))
				spin+=15f;
			if ((spin<0)&&(spin>=-10f))
				spin-=15f;
		}
		else if (partType==5){
			scale = 0.3f+(float)((Math.random())*5)/10;
			}
		else if (partType==6){
			scale = 0.3f+(float)((Math.random())*6)/10;
			special = true;
		}
		else {
			scale = 1;
			spin = 20f;
		}
	}
	
	private void bounce()
	{
		// Same damping as a ball's bounce: vx keeps 90% and reverses, vy keeps 80%.
		vx = vx*0.9f;
		vx = -vx;
		vy = vy*0.8f;
	}
	
	//returns true if the particle hits a border of its pipe
	private boolean clampToWall(float x)
	{
		boolean result = true;
		// margin is 35% of the current scaled width, recomputed each call because scale shrinks
		// every frame.
		margin = (bitmapWidth * scale) * 35f / 100f;
		float scaledWidth = bitmapWidth * scale;
		if((pipe==0)&&(x<game.getPipeWalls()[0].getX()-margin))
			targetX = game.getPipeWalls()[0].getX()-margin;
		else if((pipe==0)&&(x+scaledWidth-margin>game.getPipeWalls()[1].getX()))
			targetX = game.getPipeWalls()[1].getX()-scaledWidth+margin;
		else if((pipe==1)&&(x<game.getPipeWalls()[2].getX()-margin))
			targetX = game.getPipeWalls()[2].getX()-margin;
		else if((pipe==1)&&(x+scaledWidth>game.getPipeWalls()[3].getX()+margin))
			targetX = game.getPipeWalls()[3].getX()-scaledWidth+margin;
		else if((pipe==2)&&(x<game.getPipeWalls()[4].getX()-margin))
			targetX = game.getPipeWalls()[4].getX()-margin;
		else if((pipe==2)&&(x+scaledWidth>game.getPipeWalls()[5].getX()+margin))
			targetX = game.getPipeWalls()[5].getX()-scaledWidth+margin;
		else if((pipe==3)&&(x<game.getPipeWalls()[6].getX()-margin))
			targetX = game.getPipeWalls()[6].getX()-margin;
		else if((pipe==3)&&(x+scaledWidth>game.getPipeWalls()[7].getX()+margin))
			targetX = game.getPipeWalls()[7].getX()-scaledWidth+margin;
		else result = false;
		return result;
	}

}
