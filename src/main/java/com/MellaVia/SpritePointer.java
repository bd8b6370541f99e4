package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

/**
 * The shooter beside one pipe. It glides along its rail, fires a shot across its pipe when
 * pressed, and carries the pointer prizes for 450 frames.
 */
public class SpritePointer {

    private GameView mGame;
    private int mPipe;
    private Bitmap mPointer, mShot, mShotBig, mPower;
    private Meter mMeter;
    private float mPosX, mPosY, mTargetY;
    private float mRightWall, mShotSpeed, mTwinOffset;
    private int mPressFrames=0;
    // One slot per shot in flight: the front of the shot, its centre line and its image
    private float[] mShotFront=new float[4], mShotY=new float[4];
    private Bitmap[] mShotBmp=new Bitmap[4];
    private int mActiveShot=0;
    private int mPrizeFrames=0;
    private boolean mFast=false, mWide=false, mDual=false, mSpark=false, mEnd=false;
    private WideBeamEffect mWideBeam;
    private SparkBeamEffect mSparkBeam;
    private SparkEffect mSparkEffect;

    public SpritePointer(GameView game, int pipe, Bitmap pointer, Bitmap shot, Bitmap shotBig,
                         Bitmap power, float x, float y) {
        mGame=game;
        mPipe=pipe;
        mPointer=pointer;
        mShot=shot;
        mShotBig=shotBig;
        mPower=power;
        mPosX=x;
        mPosY=y;
        mTargetY=y;
        mMeter=game.getPipeKeys()[pipe].getMeter();
        mRightWall=game.getPipeWalls()[pipe*2+1].getX();
        // A shot crosses its pipe in about four frames
        mShotSpeed=(mRightWall-x)/4;
        mTwinOffset=pointer.getHeight()*1.5F;
        mWideBeam=new WideBeamEffect(game,this,pointer.getWidth(),mTwinOffset);
        mSparkBeam=new SparkBeamEffect(game,this,pointer.getWidth(),mTwinOffset);
        mSparkEffect=new SparkEffect(game,game.getPipeWalls()[pipe*2].getX());
    }

    public float getX() {
        return mPosX;
    }

    public float getPosX() {
        return mPosX;
    }

    public float getPosY() {
        return mPosY;
    }

    public Meter getMeter() {
        return mMeter;
    }

    public int getBeamConnections() {
        return mDual ? 1 : 0;
    }

    public void moveTo(float y) {
        mTargetY=y;
    }

    public void press() {
        mPressFrames=6;
        fire();
        mGame.playShot();
        mMeter.reset();
    }

    private void fire() {
        spawnShot(mPosY);
        if (mDual) spawnShot(mPosY+mTwinOffset);
    }

    private void spawnShot(float y) {
        mShotFront[mActiveShot]=mPosX+mPointer.getWidth();
        mShotY[mActiveShot]=y;
        mShotBmp[mActiveShot]=mWide ? mShotBig : mShot;
        mActiveShot=(mActiveShot+1)%mShotBmp.length;
    }

    public void update() {
        // The end pointer prize holds the pointer just above the line where balls are lost
        float target=mEnd ? mGame.getHeight()*0.85F-mPointer.getHeight()/2 : mTargetY;
        mPosY+=(target-mPosY)/4;
        if (Math.abs(target-mPosY)<1) mPosY=target;
        if (mPressFrames>0) mPressFrames--;

        for (int i=0;i<mShotBmp.length;i++) {
            // A shot that reached the far wall was drawn there once and is gone
            if (mShotBmp[i]!=null && mShotFront[i]>=mRightWall) mShotBmp[i]=null;
            if (mShotBmp[i]!=null) {
                mShotFront[i]=mFast ? mRightWall : mShotFront[i]+mShotSpeed;
                hitBalls(mShotFront[i],mShotY[i],mShotBmp[i].getHeight()/2);
            }
        }

        if (mPrizeFrames>0) {
            if (mWide) mWideBeam.advance();
            // Each spark burst fires the pointer without emptying its meter
            if (mSpark && mSparkBeam.advance()) {
                fire();
                mGame.playShotSparkFx();
            }
            if (--mPrizeFrames==0) {
                mGame.playPointerOff();
                clearPrizes();
            }
        }
        mSparkEffect.update();
    }

    /**
     * A shot covers its pipe from the pointer to its front, half its image's height either side of
     * its centre line.
     */
    private void hitBalls(float front, float y, float half) {
        List<Ball> balls=mGame.getPoolBall().getBalls();
        for (int i=balls.size()-1;i>=0;i--) {
            Ball ball=balls.get(i);
            if (ball.isIdle() || ball.getPipe()!=mPipe || ball.getCenterX()>front) continue;
            float top=ball.getY(), third=ball.getHeight()/3F;
            if (y+half<top || y-half>top+ball.getHeight()) continue;
            if (!ball.isSpecial()) {
                ball.catchBall();
                continue;
            }
            // Nuclear balls lose the parts the shot crosses: top third 1, core 2, bottom third 4
            for (int part=0;part<3;part++) {
                int bit=1<<part;
                float partTop=top+third*part;
                if ((ball.getAmmo()&bit)!=0 && y+half>=partTop && y-half<=partTop+third) {
                    ball.takeHit(bit);
                    new ParticleBurst(mGame,(int)ball.getCenterX(),(int)(partTop+third/2),3,0,mPipe);
                    if (bit==2) mGame.flashScreen();
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        for (int i=0;i<mShotBmp.length;i++) {
            if (mShotBmp[i]!=null)
                canvas.drawBitmap(mShotBmp[i],mShotFront[i]-mShotBmp[i].getWidth(),
                        mShotY[i]-mShotBmp[i].getHeight()/2,null);
        }
        // A pressed pointer recoils a fifth of its width
        float x=mPressFrames>0 ? mPosX-mPointer.getWidth()/5 : mPosX;
        float y=mPosY-mPointer.getHeight()/2;
        canvas.drawBitmap(mPointer,x,y,null);
        if (mDual) canvas.drawBitmap(mPointer,x,y+mTwinOffset,null);
        if (mPrizeFrames>0) {
            canvas.drawBitmap(mPower,mPosX+(mPointer.getWidth()-mPower.getWidth())/2,
                    mPosY-mPower.getHeight()/2,null);
            if (mWide) mWideBeam.draw(canvas);
            if (mSpark) mSparkBeam.draw(canvas);
        }
        mSparkEffect.draw(canvas);
    }

    public void triggerFast() {
        mFast=true;
        mPrizeFrames=450;
        mGame.playLongFx();
    }

    public void triggerWide() {
        mWide=true;
        mPrizeFrames=450;
    }

    public void triggerDualPointer() {
        mDual=true;
        mPrizeFrames=450;
    }

    public void triggerSpark() {
        mSpark=true;
        mPrizeFrames=450;
        mSparkEffect.start();
    }

    public void triggerEndPointer() {
        mEnd=true;
        mPrizeFrames=450;
    }

    private void clearPrizes() {
        mPrizeFrames=0;
        mFast=false;
        mWide=false;
        mDual=false;
        mSpark=false;
        mEnd=false;
    }

    public void reset() {
        clearPrizes();
        for (int i=0;i<mShotBmp.length;i++) mShotBmp[i]=null;
        mPressFrames=0;
    }
}
