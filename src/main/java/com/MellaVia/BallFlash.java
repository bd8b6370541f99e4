/*
 * Animates one icon in one of three looks: a flash bitmap during a flash countdown, a copy
 * enlarged 1.2 times during a zoom countdown, and the plain bitmap otherwise. Callers choose a
 * mode with startFlash, startZoom, show or hide, then call update once per frame before draw. The
 * icon switches itself off when the flash countdown reaches zero, so a flash ends with the icon
 * hidden.
 */
package com.MellaVia;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BallFlash {

    private Bitmap mBmpNormal;
    private Bitmap mBmpFlash;
    private Bitmap mBmpZoom;
    private int mNFramesFlash;
    private int mNFramesZoom;
    private boolean mActive;
    private float mX,mY;

    public BallFlash(float x, float y, Bitmap bmp, Bitmap bmpFlash) {
        mNFramesFlash=0;
        mNFramesZoom=0;
        mActive=false;
        mBmpFlash=bmpFlash;
        mBmpNormal=bmp;
        // The enlarged copy is built once here so that draw does no scaling; for example, a 40x30
        // bitmap gives 48x36.
        mBmpZoom=Bitmap.createScaledBitmap(bmp,
                (int)(bmp.getWidth()*1.2),
                (int)(bmp.getHeight()*1.2),true);
        mX=x;
        mY=y;
    }

    public void update() {

        // The flash takes priority. When its count reaches zero the icon is deactivated, but a
        // running zoom count is not deactivated.
        if (mNFramesFlash>0){
            mNFramesFlash--;
            if (mNFramesFlash==0) mActive=false;
        }
        if (mNFramesZoom>0) {
            mNFramesZoom--;
        }
    }

    public void draw (Canvas canvas) {
        if (mActive) {
            if (mNFramesFlash>0){
                canvas.drawBitmap(mBmpFlash,mX,mY,null);
            } else if (mNFramesZoom>0) {
                // Centres the enlarged copy on the plain icon's spot: a 40-wide icon with a
                // 48-wide copy is drawn at mX+20-24, which is 4 pixels to the left.
                canvas.drawBitmap(mBmpZoom,mX+(mBmpNormal.getWidth()/2)-mBmpZoom.getWidth()/2,
                        mY+(mBmpNormal.getHeight()/2)-mBmpZoom.getHeight()/2,
                        null);
            }else{
                canvas.drawBitmap(mBmpNormal,mX,mY,null);
            }

        }

    }

    /**
     * Sets 30 flash frames but leaves mActive as it is, so the flash is only seen on an icon that
     * is already shown.
     */
    public void startFlash(){
        mNFramesFlash=30;
        mNFramesZoom=0;

    }
    public void startZoom(){
        mActive=true;
        mNFramesFlash=0;
        mNFramesZoom=15;
    }

    public void show(){
        mActive=true;
        mNFramesFlash=0;
        mNFramesZoom=0;
    }
    public void hide(){
        mActive=false;
    }
}
