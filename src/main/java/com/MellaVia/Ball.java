/*
 * One pooled ball falling down a pipe numbered 0 to 3: launch fills in its state and clears idle,
 * then update, run each frame, moves it and draw paints it until it goes idle again. Ordinary
 * balls drift sideways between the pipe's walls and are caught at the left wall once the pipe's
 * meter is ready. Special balls fall straight and carry ammo that takeHit lowers. Both fall by
 * folding the pipe's current speed into vy, and both end at 85% of the view height, where the
 * game's pipe count drops.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.Log;

public class Ball {
	
	private GameView game;
	private boolean frozen, idle, golden,firstBounce, special, trail=false;
	private Bitmap image, capsuleBmp;
	private Paint paint;
	LightingColorFilter filter;                            
	/**
	 * ammo indexes the bitmap list from getBmpnukeballs; points is what a special ball takes off
	 * the pipe count when it reaches the bottom.
	 */
	private int slot, type, frames, width, height, ammo=7, points=0, pipe = 0;
	private float posX, posY, margin = 0, vx, vy, lastSpeed = 0, targetX;
	
	public float getY() {
		return posY; 
	}
	public int getAmmo(){
		return ammo;
	}

	public Ball(GameView game)
	{
		this.game=game;
		frozen=false;
		idle=true;
		lastSpeed = 0;
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		paint.setDither(false);
		filter = new LightingColorFilter(0xffffffff, 0x222222); 
		capsuleBmp = game.getBmpparticleCapsule();
	}
	
	public void takeHit(int nukeI){
		
		// Example: ammo 7 hit by 1 gives 6, image index 6 and points 2; a hit of 9 stops ammo at
		// 0, with points 0.
		ammo = ammo-nukeI;
		if(ammo < 0)
			ammo = 0;
		image = game.getBmpnukeballs().get(ammo);
		if(ammo == 7)
			points = 3;
		else if((ammo == 6) || (ammo == 3))
			points = 2;
		else if (ammo == 2)
			points = 1;
		else points = 0;
	}
	
	public int getHeight() {
		return height; }
	public int getType() {
		return type; }
	public boolean isSpecial() {
		return special; }
	public boolean isGolden() {
		return golden; }
	public int getSlot() {
		return slot;
	}
	public void setFrozen(boolean value) {
		frozen = value; }
	public void setIdle(boolean value) {
		idle = value; }
	public boolean isIdle() {
		return idle; }
	public int getPipe() {
		return pipe; }
	public boolean hasTrail() {
		return trail; }
	
	public void draw(Canvas canvas)
	{
		if(!idle)
		{
			canvas.drawBitmap(image, posX, posY, paint);
		}
		
	}

	
	public void update()
	{
		if(!idle)
			if(!frozen)
				if(special)
					updateFalling();
				else updateMoving();
	}
	
	private void updateMoving()
	{
		// Catch test: the ball's bottom must be below 13% of the view height and the pipe's
		// pointer meter ready; only then does isBlockedBy run and set targetX, so a ball crossing
		// the left wall is caught instead of bounced.
		if((posY+height>game.getHeight()*0.13f)&&(game.getSpritePointers()[pipe].getMeter().isReady())&&(isBlockedBy(posX+vx)))
	    {
			catchBall();
	    }	
		else if (collidesWall(posX+vx))
	    {		    	
	    	// targetX was set by collidesWall, so the ball sits flush at the wall limit before vx
	    	// reverses.
	    	posX = targetX;
	    	bounce();
	    }
	    else
	    	posX = posX + vx;
		
		frames++;
	    // When the pipe speed changes, the fall built up over the elapsed frames is folded into vy
	    // and frames restarts, so the position stays continuous. Example: lastSpeed 0.5 over 4
	    // frames adds 2 to vy.
	    if(lastSpeed!=game.getPipeKeys()[pipe].getCurrentSpeed())
	    {
	    	vy = vy + lastSpeed*frames;
	    	posY = posY + vy;
	    	frames = 0;
	    	lastSpeed = game.getPipeKeys()[pipe].getCurrentSpeed();
	    }
	    else posY = posY + vy + lastSpeed*frames;
	    
	    // firstBounce makes the gold sound play once, on the first frame a golden ball is below
	    // 12% of the height; launch rearms it.
	    if((golden)&&(posY>game.getHeight()*0.12) && (firstBounce))
	    {
	    	game.playGoldBall();
	    	firstBounce = false;
	    }
		// Bottom reached without a catch: the ball goes idle, the pipe count drops by one, and the
		// sound is chosen by type 1 first, then golden.
		if(posY > game.getHeight()*0.85)
		{
				idle=true;
				game.getmarcador().changePipes(-1,true);
				game.getBcklights()[pipe].trigger(type);
				if(type==1)
					game.playBlackBallIn();
				else if (golden)
						game.playGoldIn();
					else game.playBallIn();
		}
		//trail particles every third frame for balls with a trail
		// frames restarts on every speed change, so trail spacing restarts with it.
		if((frames%3==0)&(trail)) 
		{
			// x lies between posX plus half the capsule width and posX plus the image width, cut
			// to whole pixels.
			float x = (int)(posX+capsuleBmp.getWidth()/2+(Math.random()*(image.getWidth()-capsuleBmp.getWidth()/2)));
			game.getParticlepool().spawn((int)x,(int)posY,capsuleBmp,10,0,0,1, 6, false, false, false, 999);
		}
	}
	
	/**
	 * Scores the ball as caught, at the pipe's left wall or by its pointer's shot.
	 */
	public void catchBall()
	{
			if(hasTrail())
				game.spawnPrize((int)getCenterX(), (int)getCenterY(), pipe);
			
			// A catch raises the score by one and the pipe count by one, the mirror of the drop at
			// the bottom.
			game.getmarcador().addScore(1);
			game.getmarcador().changePipes(1,true);
			
			idle=true;
			// Golden takes priority over type 1; each burst gets the slot's pair index from
			// burstForSlot.
			if(golden)
			{
				game.playGoldBlast();
				new ParticleBurst(game,(int)getCenterX(),(int)getCenterY(),2,burstForSlot(getSlot()),pipe);
			}
			else if (type==1)
			{
				//spawn exp effect
				game.getParticleblurPool().spawn((int)getCenterX(), (int)getCenterY(), game.getBmpblackball_exp(), 0, 0, 4, pipe);
				new ParticleBurst(game,(int)getCenterX(),(int)getCenterY(),4,burstForSlot(getSlot()),pipe);
				game.playBlackBallBlast();
			}
			else {
				game.playBallSplash();
				new ParticleBurst(game,(int)getCenterX(),(int)getCenterY(),5,burstForSlot(getSlot()),pipe);	}
	}

	/**
	 * Special balls skip sideways motion and catching; they only fall, with the same speed folding
	 * as updateMoving.
	 */
	private void updateFalling()
	{
		frames++;
	    if(lastSpeed!=game.getPipeKeys()[pipe].getCurrentSpeed())
	    {
	    	vy = vy + lastSpeed*frames;
	    	posY = posY + vy;
	    	frames = 0;
	    	lastSpeed = game.getPipeKeys()[pipe].getCurrentSpeed();
	    }
	    else posY = posY + vy + lastSpeed*frames;
	    
	    if(posY > game.getHeight()*0.85)
	    {
	    	idle=true;
			// The penalty is the points left by takeHit: an unhit ball keeps ammo 7 and costs 3,
			// while ammo 4 or 5 costs 0 and, like 0 and 1, falls through the switch with no light
			// or sound.
			game.getmarcador().changePipes(-points,true);
			Log.d ("minuspoints ",Integer.toString(points));
            switch (ammo){
            case 2: game.getBcklights()[pipe].trigger(0);
            		game.playBallIn();
            		break;
            case 3: game.getBcklights()[pipe].trigger(2);
            		game.getBcklights()[pipe].trigger(0);
            		game.playNukeExp();
            		break;
            case 6: game.getBcklights()[pipe].trigger(0);
            		game.getBcklights()[pipe].trigger(2);
            		game.playNukeExp();
            		break;
            case 7: game.getBcklights()[pipe].trigger(2);
            		game.getBcklights()[pipe].trigger(0);
            		game.playNukeExp();
            		break;
            default: break;
            }
	    }
	}
		
	public void launch(int x, int y, Bitmap bmp, float speedY, float speedX, int pipeNo, boolean hasTrail, int sl, int tp, boolean spec, boolean gold)
	{
		golden = gold;
		firstBounce = true;
		special = spec;
		// Only special balls get ammo and points reset; other balls keep the values from this
		// object's earlier use.
		if(special){
			ammo = 7;
			points = 3;
		}
		type=tp;
		slot=sl;
		pipe=pipeNo;
		trail = hasTrail;
		frames=0;
		vx=speedX;
		idle=false;
		image=bmp;
		vy=speedY;
		width=image.getWidth();
		height=image.getHeight();
		// margin uses integer math: width 45 gives 27*45/100 = 12.
		if (type==1)
			margin = 0;
		else margin=(int)(27*width/100);
		posX=x;
		posY=y;
	}
	public float getCenterX()
	{
		// width/2 is integer division, so width 45 puts the centre 22 pixels in.
		return posX + width/2;
	}
	
	public float getCenterY()
	{
		return posY + height/2;
	}
	private void bounce()
	{
		// Example: vx 10 becomes -9 and vy 5 becomes 4, so each wall hit loses speed.
		vx = vx*0.9f;
		vx = -vx;
		vy = vy*0.8f;
		if(posY + height> game.getHeight() * 12/100)
			game.playBounce(0.3f);
	}
	
	//returns true if the ball hits a border of its pipe
	private boolean collidesWall(float x)
	{
		// Pipe p uses walls 2p and 2p+1; the ball may pass either wall by margin, and targetX is
		// the matching limit. Example: left wall at 100, margin 12, x 80 gives targetX 88. A pipe
		// outside 0 to 3 never collides.
		boolean result = true;
		if((pipe==0)&&(x<game.getPipeWalls()[0].getX()-margin))
			targetX = game.getPipeWalls()[0].getX()-margin;
		else if((pipe==0)&&(x+width>game.getPipeWalls()[1].getX()+margin))
			targetX = game.getPipeWalls()[1].getX()-width+margin;
		else if((pipe==1)&&(x<game.getPipeWalls()[2].getX()-margin))
			targetX = game.getPipeWalls()[2].getX()-margin;
		else if((pipe==1)&&(x+width>game.getPipeWalls()[3].getX()+margin))
			targetX = game.getPipeWalls()[3].getX()-width+margin;
		else if((pipe==2)&&(x<game.getPipeWalls()[4].getX()-margin))
			targetX = game.getPipeWalls()[4].getX()-margin;
		else if((pipe==2)&&(x+width>game.getPipeWalls()[5].getX()+margin))
			targetX = game.getPipeWalls()[5].getX()-width+margin;
		else if((pipe==3)&&(x<game.getPipeWalls()[6].getX()-margin))
			targetX = game.getPipeWalls()[6].getX()-margin;
		else if((pipe==3)&&(x+width>game.getPipeWalls()[7].getX()+margin))
			targetX = game.getPipeWalls()[7].getX()-width+margin;
		else result = false;
		return result;
	}
	
	private boolean isBlockedBy(float x)
	{
		// Tests only each pipe's left wall, with the same limit as collidesWall, so catches happen
		// only on crossings to the left.
		boolean result = true;
		if((pipe==0)&&(x<game.getPipeWalls()[0].getX()-margin)) //margin is 0 for type 1 balls
			targetX = game.getPipeWalls()[0].getX()-margin; //margin lets part of the ball overlap the border
		else if((pipe==1)&&(x<game.getPipeWalls()[2].getX()-margin))
			targetX = game.getPipeWalls()[2].getX()-margin;
		else if((pipe==2)&&(x<game.getPipeWalls()[4].getX()-margin))
			targetX = game.getPipeWalls()[4].getX()-margin;
		else if((pipe==3)&&(x<game.getPipeWalls()[6].getX()-margin))
			targetX = game.getPipeWalls()[6].getX()-margin; 
		else 
			result = false;	
		return result;
	}
	
	private int burstForSlot(int slIndex) //map slot index to burst index
	{
		// Slots 0 and 1 give burst 0, 2 and 3 give 1, 4 and 5 give 2; any other slot throws
		// ArrayIndexOutOfBoundsException.
		int[] mapSlotToBurst = {0,0,1,1,2,2};
		return mapSlotToBurst[slIndex];
	}

}
