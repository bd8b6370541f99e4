/*
 * Shows the title card. start renders a rounded white box with three text lines into a cached
 * bitmap and makes the screen visible, and draw blits it with a pulsing, fading-in TAP TO START
 * prompt. After startScrolling, the prompt is baked once into the cached bitmap and the whole card
 * slides upward each frame. Once the card clears the top, update pauses the game and hides the
 * screen. start must run first, because it builds the bitmap that update and draw read while
 * visible.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class TitleScreen {

    private boolean mVisible;
    private int mFrame=0;
    private float mTextSize=38.5F;
    private boolean mPulseUp=true;
    private int mAlpha=0;
    private TitleStrings mTitleStrings;
    private GameView mGame;
    private Paint mTextPaint, mPaint, mFillPaint, mBorderPaint;
    private Canvas mOffscreenCanvas;
    private RectF mRect;
    private Bitmap mTitleImg;
    private boolean mDescendiendo=false;
    private boolean mScroll=false;
    private int mScrollY=0;

    public TitleScreen(GameView game, Typeface type) {

        mOffscreenCanvas=new Canvas();
        mTitleStrings = new TitleStrings(1);
        mGame=game;
        mTextPaint = new Paint();
        mPaint= new Paint();
        mFillPaint = new Paint();
        mBorderPaint= new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setTypeface(type);
        mTextPaint.setColor(game.getContext().getResources().getColor(R.color.MaterialCyan800));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.set(mTextPaint);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mFillPaint.setColor(Color.WHITE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(8);
        mBorderPaint.setColor(game.getContext().getResources().getColor(R.color.LightGrey));
        // Box for text overlay
        mRect= new RectF(mGame.getScreenWidth()*7/100,mGame.getScreenHeight()*23/100,
                mGame.getScreenWidth()*93/100,mGame.getScreenHeight()*58/100);
    }


    public void update() {
        if (mVisible) {
            mFrame++;
            // mFrame%1 is always 0, so the pulse steps every frame. The size climbs by 0.5 past 42
            // to 42.5, then falls below 39 to 38.5, and repeats.
            if ((mFrame%1)==0){
                if (!mPulseUp) {
                    mTextSize-=0.5F;
                    if (mTextSize<39.0F) mPulseUp= true;
                } else {
                    mTextSize+=0.5F;
                    if (mTextSize>42.0F) mPulseUp= false;
                }
            }
            // The prompt fades in over 26 frames in steps of 10, clamped at full opacity.
            mAlpha+=10;
            if (mAlpha>255) mAlpha=255;
            if (mScroll) {
                // The card moves up 100 pixels per frame times the vertical factor. A 900-pixel
                // card at factor 1 leaves after 10 updates, when mScrollY is -1000.
                mScrollY=(int) (mScrollY-100.0F*mGame.getSfactory());
                if ( (mScrollY+mTitleImg.getHeight())<0) {
                    mGame.pauseGame();
                    mVisible=false;
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        if (mVisible) {
            if (mScroll) {
                // mDescendiendo bakes the prompt into the cached bitmap only once. It uses the
                // paint's current size and the full alpha restored after the last draw, so the
                // prompt stays fixed as the card slides.
                if (mDescendiendo) {
                    mDescendiendo=false;
                    mOffscreenCanvas.drawText("TAP TO START",
                            (canvas.getWidth()/2),
                            canvas.getHeight()*11/20,
                            mTextPaint);
                }
                canvas.drawBitmap(mTitleImg,0, mScrollY,null);
            } else {
                // Draw title in cached bitmap.
                canvas.drawBitmap(mTitleImg,0, mScrollY,null);
                // start text animation
                mTextPaint.setAlpha(mAlpha);
                mTextPaint.setTextSize(mTextSize*mGame.getSfactory());

                canvas.drawText("TAP TO START",
                        (canvas.getWidth()/2),
                        canvas.getHeight()*11/20,
                        mTextPaint);
                // Alpha is restored so that the prompt baked in when scrolling starts is drawn
                // fully opaque.
                mTextPaint.setAlpha(255);
            }
        }
    }

    public void startScrolling() {
        mScroll=true;
        mDescendiendo=true;
    }

    /**
     * Clears only the scroll state; visibility comes back through start.
     */
    public void reset() {
        mScroll=false;
        mDescendiendo=false;
        mScrollY=0;
    }

    public void start() {
        mFrame=0;
        renderBitmap();
        mVisible=true;
    }

    /**
     * Builds a new bitmap 39/40 of the screen width and 36/40 of its height on each start. The
     * text is centred on half the screen width, not the bitmap's width.
     */
    private void renderBitmap() {
        // Title screen images
        mTitleImg=Bitmap.createBitmap(
                (int) (mGame.getScreenWidth())*39/40,
                (int) (mGame.getScreenHeight())*36/40,
                Bitmap.Config.ARGB_8888);
        mOffscreenCanvas.setBitmap(mTitleImg);
        mOffscreenCanvas.drawRoundRect(mRect,
                (int) mGame.getScreenWidth()/24,
                (int) mGame.getScreenHeight()/24,
                mFillPaint);
        mOffscreenCanvas.drawRoundRect(mRect,
                (int) mGame.getScreenWidth()/24,
                (int) mGame.getScreenHeight()/24,
                mBorderPaint);
        mTextPaint.setAlpha(255);
        mTextPaint.setTextSize(50.0F*mGame.getSfactory());
        mOffscreenCanvas.drawText(mTitleStrings.getLine1(),
                (int) mGame.getScreenWidth()/2,
                (int) mGame.getScreenHeight()*6/20,
                mTextPaint);
        mOffscreenCanvas.drawText(mTitleStrings.getLine2(),
                (int) mGame.getScreenWidth()/2,
                (int) mGame.getScreenHeight()*7/20,
                mTextPaint);
        mOffscreenCanvas.drawText(mTitleStrings.getLine3(),
                (int) mGame.getScreenWidth()/2,
                (int) mGame.getScreenHeight()*9/20,
                mTextPaint);
    }
}
