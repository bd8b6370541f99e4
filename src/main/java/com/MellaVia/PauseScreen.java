/*
 * Prerenders the whole pause overlay once in the constructor into a screen-sized bitmap: a
 * translucent black veil, a white band with a grey border, the PAUSED! title, and QUIT and RESUME
 * labels. draw only blits that bitmap at a vertical offset. Two hit tests split the central strip
 * of the screen into a left half that quits and a right half that resumes.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class PauseScreen {

    private GameView mGame;
    private Bitmap mPauseMenu;
    private Paint mTextPaint, mWhitePaint, mPaint, mTransparentPaint;
    private Canvas mOffscreenCanvas;
    private RectF mRect, mRect2;
    private int mFrame=0;
    private float mTextSize=38.5F;
    private boolean mPulseUp=true;
    private int mAlpha=0;
    private boolean mActive=false;
    private boolean mHide=false;
    private int mScrollY=0;

    public PauseScreen(GameView game, Typeface type){

        mGame = game;

        mOffscreenCanvas=new Canvas();
        mTextPaint = new Paint();
        mWhitePaint= new Paint();
        mPaint = new Paint();
        mTransparentPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setTypeface(type);
        mTextPaint.setColor(game.getContext().getResources().getColor(R.color.MaterialCyan800));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mWhitePaint.setColor(game.getContext().getResources().getColor(R.color.White));
        mTransparentPaint.setColor(game.getContext().getResources().getColor(R.color.Black));
        mTransparentPaint.setStyle(Paint.Style.FILL);
        // An alpha of 160 out of 255 darkens the game behind the menu but leaves it visible.
        mTransparentPaint.setAlpha(160);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(game.getContext().getResources().getColor(R.color.LightGrey));

        mRect = new RectF(0,0,game.getScreenWidth(),(int) game.getScreenHeight());
        // The band spans 32% to 52% of the height. It starts at x -30 and ends at 1.1 times the
        // width, so the 10-pixel stroke's left and right edges fall off screen and only the top
        // and bottom lines show.
        mRect2= new RectF(-30,
                (int)game.getScreenHeight()*32/100,
                game.getScreenWidth()*1.1F,
                (int)game.getScreenHeight()*52/100);
        mPauseMenu=Bitmap.createBitmap((int)game.getScreenWidth(),
                (int)game.getScreenHeight(),
                Bitmap.Config.ARGB_8888);
        mOffscreenCanvas.setBitmap(mPauseMenu);
        mOffscreenCanvas.drawRect(mRect,
                mTransparentPaint);
        // Fill is drawn before stroke so the border sits on top of the white band.
        mOffscreenCanvas.drawRect(mRect2,
                mWhitePaint);
        mOffscreenCanvas.drawRect(mRect2,
                mPaint);
        // Text sizes are scaled by the horizontal factor; the labels sit at one quarter and three
        // quarters of the width, 49% down.
        mTextPaint.setTextSize(80.0F*mGame.getSfactorx());
        mOffscreenCanvas.drawText("PAUSED!",
                (int) game.getScreenWidth()/2,
                (int)game.getScreenHeight()*40/100,
                mTextPaint);
        mTextPaint.setTextSize(60.0F*mGame.getSfactorx());
        mOffscreenCanvas.drawText("QUIT",
                (int) game.getScreenWidth()/4,
                (int)game.getScreenHeight()*49/100,
                mTextPaint);
        mOffscreenCanvas.drawText("RESUME",
                (int) game.getScreenWidth()*3/4,
                (int)game.getScreenHeight()*49/100,
                mTextPaint);

    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(mPauseMenu,0,mScrollY, null);
    }

    /**
     * The touch strip is 40% to 60% of the height, taller than the drawn band. On a 1000-pixel
     * screen it covers y 401 to 599, and the labels are at 490. The comparisons are strict, so a
     * touch exactly at mid-width matches neither button.
     */
    public boolean isQuitTouched(float x, float y) {
        return x<mGame.getScreenWidth()/2 &&
                y>mGame.getScreenHeight()*8/20 &&
                y<mGame.getScreenHeight()*12/20;
    }
    public boolean isResumeTouched(float x, float y) {
        return x>mGame.getScreenWidth()/2 &&
                y>mGame.getScreenHeight()*8/20 &&
                y<mGame.getScreenHeight()*12/20;
    }
}
