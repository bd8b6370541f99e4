package com.MellaVia;

import android.graphics.Paint;

public class Dot {

    private float mRadius;
    private float mUnit;
    private GameView mGame;
    Paint mPaint=new Paint();

    public float getX() {
        return mRadius;
    }

    public Dot(GameView game, float radius) {

        mRadius=radius;
        // mUnit is one twentieth of the game view's width.
        mUnit=game.getWidth()/20;
        mGame=game;
    }
}
