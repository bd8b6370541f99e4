/*
 * Holds a fixed horizontal position and a unit equal to one twentieth of the game view's width;
 * only the position is readable.
 */
package com.MellaVia;

import android.graphics.Paint;

public class Dot {

    private float mX;
    private float mUnit;
    private GameView mGame;
    Paint mPaint=new Paint();

    public float getX() {
        return mX;
    }

    public Dot(GameView game, float x) {

        mX=x;
        mUnit=game.getWidth()/20;
        mGame=game;
    }
}
