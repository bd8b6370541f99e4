/*
 * Shows a six-segment reload gauge. update refills one segment each time the frame counter passes
 * mFramePeriod, and marks the gauge ready once all six are full. reset empties it and fillHalf
 * restarts it at four, and both clear readiness until it refills. startBonus shortens the period
 * to 1 for 750 frames and draws a flashing marker beside the gauge; stopBonus ends the bonus
 * early.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Meter {

    private Bitmap mMeter, mBackGram, mBonus;
    private int mX=0, mY=0;
    private int mFilled_ones =6, mFrames;
    private int mFramePeriod =6;
    private int mBonusFrames =0;
    private boolean mReadyToShoot=true;
    private boolean mPause=false;
    private int mFlashFrames =0;
    private float bonusX, bonusY;



    public Meter(GameView game, int posX, int posY, Bitmap meter, Bitmap bkGram) {
        mBackGram=bkGram;
        mMeter = meter;
        mX = posX;
        mY = posY;
        // The marker is anchored at half a segment's width past posX and vertically centred
        // against a segment; draw adds the back graphic's width to the x value.
        bonusX = meter.getWidth()/2+posX;
        mBonus = game.getBmpEfxFreload();
        bonusY = (meter.getHeight()/2)+posY-(mBonus.getHeight()/2);
    }

    public boolean isReady() {
        return mReadyToShoot;
    }

    public void update(){
        if (!mPause) {
            mFrames++;
            // A segment fills when the counter exceeds the period, so period 6 takes 7 frames per
            // segment (42 from empty) and period 1 takes 2 (12 from empty).
            if (mFrames>mFramePeriod) {
                if (mFilled_ones <6) {
                    mFrames=0;
                    mFilled_ones++;
                }
            }
            // Readiness is only ever set to true here; reset and fillHalf are the only places that
            // clear it.
            if (mFilled_ones ==6) {
                mReadyToShoot=true;
            }
        }

        // The bonus counts down from 750, and the period returns to 6 at exactly zero (or when
        // stopBonus ends it). The counter keeps going negative after that.
        mBonusFrames--;

        if (mBonusFrames==0) mFramePeriod = 6;

        // mFlashFrames cycles 0 to 31. draw adds the first marker above 10 and the second above
        // 20, so the markers blink in steps.
        if (mFlashFrames++>30)
            mFlashFrames=0;
    }

    public void draw(Canvas canvas) {

        canvas.drawBitmap(mBackGram,mX,mY,null);
        // Filled segments are drawn left to right, 1.1 segment widths apart, over the background.
        for (int i = 1; i<= mFilled_ones; i++)
        canvas.drawBitmap(mMeter,(int)(mX+mMeter.getWidth()*(i-1)*1.1),mY,null);

        if (mBonusFrames >0) {

            if(mFlashFrames >10)
                canvas.drawBitmap(mBonus,bonusX+(mBackGram.getWidth()*1.0F),bonusY,null);
            if (mFlashFrames >20)
                canvas.drawBitmap(mBonus,bonusX+(mBackGram.getWidth()*1.1F),bonusY,null);
        }

    }

    public void reset() {
        mFrames=0;
        mFilled_ones =0;
        mReadyToShoot=false;
    }

    public void fillHalf() {
        mFrames=0;
        mFilled_ones = 4;
        mReadyToShoot=false;
    }

    public void startBonus() {
        mFramePeriod = 1;
        mBonusFrames =750;
        mFlashFrames =0;
    }

    public void stopBonus() {
        mBonusFrames=0;
        mFramePeriod = 6;
    }
}
