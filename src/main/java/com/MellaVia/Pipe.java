/*
 * Models one launcher at the bottom of the screen: its sprite, a reload Meter above it, a
 * BubbleSpawner at its centre and a speed value. Each update advances the meter and spawner unless
 * mFreeze is set. It uses a third of the base speed while the spawner is active, and counts down
 * the short flow animation started by fireFlow. draw picks one of four bitmaps from whether the
 * meter is full and whether flow is running. The pipe reports itself blocked until its meter is
 * full.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Pipe {

    private Bitmap mPipe, mPipeFull, mPipeEmpty, mPipeFlow;
    private int mX=0,mY=0;
    private float mCenterX;
    private boolean mFlow=false;
    private int mFlowFrames=0;
    private BubbleSpawner mSpawner;
    /**
     * These initial values only hold until the constructor rescales mIncrement and recomputes the
     * other two from it.
     */
    private float mIncrement=0.44000003F;
    private float mReduction=mIncrement/3;
    private float mSpeed=mIncrement;
    private Meter mMeter;
    private boolean mFreeze;

    public Pipe(GameView game,
                int x,
                int y,
                Bitmap bitmap,
                Bitmap bmpFull,
                Bitmap bmpEmpty,
                Bitmap bmpFlow,
                Bitmap bmpMeter,
                Bitmap bmpMeterBack) {
        mPipe=bitmap;
        mPipeFull=bmpFull;
        mPipeEmpty=bmpEmpty;
        mPipeFlow=bmpFlow;
        mX=x;
        mY=y;
        mCenterX=(bitmap.getWidth()/2)+x;
        // The meter is centred horizontally on the pipe and placed 3.5 segment heights above the
        // pipe's top edge.
        mMeter = new Meter(
                game,
                (int)(mCenterX-(bmpMeterBack.getWidth()/2)),
                (int) (y-(bmpMeter.getHeight()*3.5F)),
                bmpMeter,
                bmpMeterBack);
        mSpawner = new BubbleSpawner(game,(int)getCenterX(),y);
        // The speed is scaled by the vertical factor. mReduction must be recomputed afterward
        // because its initializer used the unscaled value; a factor of 2 gives 0.88 and about
        // 0.293.
        mIncrement=mIncrement*game.getSfactory();
        mReduction=mIncrement/3;
        mSpeed=mIncrement;
    }

    public Meter getMeter() {
        return mMeter;
    }

    public BubbleSpawner getBubbleSpawner() {
        return mSpawner;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCurrentSpeed(){
        return mSpeed;
    }

    public void update(){
        if (!mFreeze) {
            mMeter.update();
            mSpawner.update();
            if (mSpawner.isActive()) {
                mSpeed=mReduction;
            }else {
                mSpeed=mIncrement;
            }

        }

        if (mFlow) {
            // With the post-decrement, flow set to 10 stays on for 11 updates and clears on the
            // 12th, when the counter reads -1.
            if (mFlowFrames--<0){
                mFlow=false;
            }
        }


    }

    public void draw(Canvas canvas) {
        if (mMeter.isReady()) {

            if (!mFlow) {
                canvas.drawBitmap(mPipeFull,mX,mY,null);
            } else {
                canvas.drawBitmap(mPipeFlow,mX,mY,null);
            }

        } else {
            if (!mFlow) {
                canvas.drawBitmap(mPipe, mX, mY,null);
            } else {
                canvas.drawBitmap(mPipeEmpty, mX, mY,null);
            }
        }
        mMeter.draw(canvas);
    }

    public boolean isTouched(float x, float y) {
        // The touch box is widened by 20% of the pipe width on each side and reaches 40% of the
        // width above the top, with no lower bound. A 100-wide pipe accepts x from mX-20 to mX+120
        // and any y above mY-40.
        float safeArea=mPipe.getWidth()*0.2F;
        if (x>mX-safeArea && x<mX+mPipe.getWidth()+safeArea && y>mY-safeArea*2)
            return true;
        return false;

    }

    public void fireFlow() {
        mFlow=true;
        mFlowFrames=10;
    }

    public boolean isBlocked() {
        return !mMeter.isReady();

    }

    /**
     * Launching cancels any meter bonus and stops the bubble spawner.
     */
    public void launch() {
        mMeter.stopBonus();
        mSpawner.stop();
    }

}
