/*
 * Keeps twenty Ball objects created up front and hands them out in rotation. Each spawn relaunches
 * the next ball in the ring and counts one shot, so the twenty-first spawn reuses the first ball
 * whatever its state.
 */
package com.MellaVia;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class BallPool {

    private List<Ball> mBalls;
    private int mActiveBall=0;
    private int mShotCount=0;


    public BallPool(GameView game) {

        mBalls = new ArrayList<>();
        for (int i=0;i<20;i++) {
            mBalls.add(new Ball(game));
        }
    }

    public int getShotCount() {
        return mShotCount;
    }

    public List<Ball> getBalls() {
        return mBalls;
    }

    public void spawn(int x, int y, Bitmap ball, float speedY,
                      float speedX, int pipe, boolean hasTrail,
                      int slot, int type, boolean special, boolean golden){

        // The shot count keeps growing across wraps until resetShotCount clears it.
        mShotCount++;

        mBalls.get(mActiveBall).launch(x,y,ball,speedY,speedX,pipe,hasTrail,slot,type,special,golden);

        mActiveBall++;
        // After the ball at index 19 is launched, the index wraps to 0.
        if (mActiveBall==20) mActiveBall=0;
    }

    public void resetShotCount() {
        mShotCount=0;
    }
}
