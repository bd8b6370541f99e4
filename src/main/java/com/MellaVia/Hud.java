/*
 * Draws the in-game heads-up display: a score that counts toward the real score one step per
 * frame, the round progress, the stage number, a row of life icons capped at 47, and combo
 * markers. changePipes is the hub. A positive count adds icons and, when blocked is true, builds a
 * combo that doubles or triples scored points. A negative blocked count flashes and removes icons,
 * clears the combo, and ends the game once none remain. update must run once per frame before draw
 * so the icon countdowns and blink counters advance.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Hud {
    private GameView mGame;
    private Bitmap mBmpPipe;
    private Paint mText, mLeft,mPaint,mCount;
    private BallFlash[] mPipes;
    private final int mNPipes=47;
    private int mScore=0;
    private int mNPipesNow=3;
    private int mNPipesOri=mNPipesNow;
    private int mHitCount;
    private boolean mComboON2=false, mComboON3=false;
    private int mComboCount=0;
    private int mBaseTextSize;
    private int mTextSize;
    private int mDeltaTime=0;
    private int mShowScore=0;
    private boolean mAnimation=true;
    private int mLastScore=0;
    private boolean mCombo2Given=false, mCombo3Given=false;

    public Hud(GameView game, Typeface type,
               Bitmap bitmap,Bitmap bitmapFlash) {

        mBmpPipe= bitmap;
        mGame=game;
        mText = new Paint();
        mLeft = new Paint();
        mText.setAntiAlias(false);
        mText.setDither(false);
        mText.setSubpixelText(true);
        mText.setTypeface(type);
        mText.setTextAlign(Paint.Align.RIGHT);
        mBaseTextSize = (int) (88.0F*mGame.getSfactorx());
        mText.setTextSize(mBaseTextSize);
        mText.setColor(Color.WHITE);
        mCount= new Paint();
        mCount.set(mText);
        mCount.setTextSize(40.0F*mGame.getSfactorx());
        mPaint = new Paint();
        mPaint.set(mCount);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mLeft.set(mPaint);
        mLeft.setTextAlign(Paint.Align.LEFT);

        mPipes = new BallFlash[mNPipes+1];
        for (int i =0;i<mNPipes;i++){
            // Icons sit left to right, 1.1 widths apart, starting one spacing in; a 20-pixel
            // bitmap gives x = 22, 44, 66 and so on.
            mPipes[i] = new BallFlash((int) ((i+1)*bitmap.getWidth()*1.1),
                    game.getScreenHeight()*15/200,
                    bitmap,
                    bitmapFlash);
        }
        // Only the first three icons start visible; the rest stay inactive until changePipes zooms
        // them in.
        for (int i =0; i<mNPipesNow;i++) {
            mPipes[i].show();
        }
    }



    public int getHitCount() {
        return mHitCount;
    }

    public void resetHitCount() {
        mHitCount=0;
    }

    public void setAnimating(boolean animation) {
        mAnimation=animation;
    }

    public int getLastScore() {
        return mLastScore;
    }

    public void update() {

        // While animation is off, mDeltaTime cycles 0 to 21 and back to 0, which gives draw its
        // blink rhythm. While animation is on, it stays where it stopped.
        if (!mAnimation) {
            if (mDeltaTime++>20)
                mDeltaTime=0;
        }
        // mTextSize is a per-frame countdown that enlarges the font by its remaining value. Once
        // it runs out, the shown score steps one point toward the real score and the pulse is set
        // to 10 divided by the gap. For example, a gap of 3 gives a pulse of 3 (sizes +2, +1, +0),
        // then a gap of 2 gives 5. Gaps over 10 give 0, so the score then steps every frame.
        if (mTextSize-->0) {
            mText.setTextSize(mBaseTextSize + mTextSize);
        } else {


            if (mShowScore>mScore) {
                mTextSize= 10/(mShowScore-mScore);
                mShowScore--;
            }
            if (mShowScore<mScore) {
                mTextSize = 10/(mScore-mShowScore);
                mShowScore++;
            }
        }

        for (int i=0;i<mNPipes;i++) {
            mPipes[i].update();
        }



    }

    public void draw(Canvas canvas) {

        // The score is right-aligned at 97% of the canvas width.
        canvas.drawText(Integer.toString(mShowScore),
                canvas.getWidth()*97/100,
                mGame.getHeight()/16,
                mText);
        // Round progress is shown as spawns so far over the round count needed to change level.
        canvas.drawText(Integer.toString(mGame.getBallGenerator().getRoundSpawns())
                        +  "/" + Integer.toString(mGame.getRoundstochangelevel()),
                canvas.getWidth()*9/16,
                mGame.getHeight()/30,
                mCount);
        canvas.drawText("STAGE " + Integer.toString(mGame.getStage()),
                canvas.getWidth()*2/100,
                mGame.getHeight()/30,
                mPaint);
        // Pipes

        if (mNPipesNow<=3) {
            // With three or fewer icons left, icons are drawn only while mDeltaTime is above 10,
            // so the row blinks if animation is off.
            if (mDeltaTime > 10)
                for (int i = 0; i < mNPipes; i++) {
                    mPipes[i].draw(canvas);
                }
        } else {
            for (int i = 0; i < mNPipes; i++) {
                mPipes[i].draw(canvas);
            }
        }

        // One marker per combo step is drawn, up to 10, in a row just above the life icons (9/200
        // of the height against 15/200).
        for (int i = 0; i<mComboCount; i++){
            canvas.drawBitmap(mBmpPipe,
                    (int)((i+1)*mBmpPipe.getWidth()*1.1),
                    mGame.getHeight()*9/200,
                    mLeft);
        }
        // The combo label shows while mDeltaTime is below 15. changePipes never sets both flags at
        // once, so at most one label is drawn at this shared spot.
        if (mDeltaTime<15) {
            if (mComboON2)
                canvas.drawText("COMBOx2",
                        (int) (mBmpPipe.getWidth()*14*1.1),
                        mGame.getHeight()*13/200,
                        mLeft);
            if (mComboON3)
                canvas.drawText("COMBOx3",
                        (int) (mBmpPipe.getWidth()*14*1.1),
                        mGame.getHeight()*13/200,
                        mLeft);

        }

    }

    public void addScore(int add) {

        // With x2 on, adding 5 gives 10; with x3 on, it gives 15. mLastScore mirrors the new
        // total.
        if (mComboON2) {
            mScore = mScore + (2 * add);
        } else if (mComboON3) {
            mScore = mScore + (3 * add);
        } else {
            mScore = mScore + add;
        }
        mLastScore=mScore;
    }

    public void changePipes(int number,boolean blocked) {
        // Adding pipes
        if (number>0) {
            if (blocked) {
                mComboCount++;
                mHitCount++;
                // The 5th consecutive blocked gain turns on x2, and the 10th switches to x3 and
                // drops x2.
                if (mComboCount>9) {
                    mComboON3=true;
                    mComboON2=false;
                }else if (mComboCount>4)
                    mComboON2=true;
                // The Given flags make each announcement and sound fire once per combo run; only a
                // removal or reset clears them.
                if (mComboCount==5 && !mCombo2Given) {
                    mGame.getComboGenerator().showCombo(2);
                    mCombo2Given=true;
                    mGame.playCombo();
                }
                if (mComboCount==10 && !mCombo3Given) {
                    mGame.getComboGenerator().showCombo(3);
                    mCombo3Given=true;
                    mGame.playCombo();
                }
                // The count is capped at 10, so the marker row never exceeds ten and x3 stays on
                // for later gains.
                if (mComboCount>10) mComboCount=10;
            }

            // Past the cap, number becomes the icons that still fit and one point is scored. For
            // example, 45 plus 4 gives number 2, so icons 45 and 46 zoom.
            if ((mNPipesNow+number)>mNPipes) {
                number=mNPipes-mNPipesNow;
                mNPipesNow=mNPipes;
                addScore(1);

            }else{
                mNPipesNow = mNPipesNow + number;
            }

            // Zooms only the newly added icons, the range from the new count minus number up to
            // the new count.
            for (int i=mNPipesNow-number; i<mNPipesNow;i++){

                mPipes[i].startZoom();
            }

        }
        // Icons are removed only when the count is negative and blocked is true; a negative count
        // with blocked false changes nothing.
        if (number<0&&blocked) {


            // Removing pipes
            if (mComboON2 || mComboON3) {
                mGame.playComboOff();
            }

            mComboCount=0;
            mComboON2=false;
            mComboON3 = false;
            mCombo2Given=false;
            mCombo3Given=false;

            // Flashes the top |number| icons. The i>-1 check skips indices below zero when more
            // icons are removed than are held; for example, 2 icons and -3 start at -1.
            for (int i=mNPipesNow+number; i<mNPipesNow;i++){
                if (i>-1) mPipes[i].startFlash();

            }
            // The count can go below zero here, as in the -3 example, and any value of 0 or less
            // ends the game.
            mNPipesNow = mNPipesNow + number;

            if (mNPipesNow <= 0) {

                mGame.endGame();
            }
        }

    }

    /**
     * Returns to three lives and a zero score by hiding every icon and zooming the first three
     * back in. The blink and pulse counters are left as they are.
     */
    public void reset() {
        resetHitCount();
        mLastScore=0;
        mComboCount=0;
        mComboON2=false;
        mComboON3 = false;
        mCombo2Given=false;
        mCombo3Given=false;
        mScore=0;
        mShowScore=0;
        mNPipesNow=mNPipesOri;
        for (int i=0;i<mNPipes;i++) {
            mPipes[i].hide();
        }

        for (int i=0;i<mNPipesNow;i++) {
            mPipes[i].startZoom();
        }

    }
}
