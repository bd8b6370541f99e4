/*
 * Recycles ten FadingSprite effects in a ring. spawn restarts the next one with the given bitmap,
 * position, velocity and counter, and getEffects returns the whole list so the caller can update
 * and draw every slot.
 */
package com.MellaVia;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ExplosionPool {

    private List<FadingSprite> mEffects;
    private int mActiveEffect=0;

    public ExplosionPool() {

        mEffects = new ArrayList<>();
        for (int i=0;i<10;i++) {
            mEffects.add(new FadingSprite());
        }
    }

    public void spawn(Bitmap bitmap, int x, int y, int velocityX,
                      int velocityY,int counter){

        mEffects.get(mActiveEffect).start(bitmap,x,y,velocityX,velocityY,counter);

        mActiveEffect++;
        // The 11th spawn restarts slot 0 even if that effect is still running.
        if (mActiveEffect==10) mActiveEffect=0;
    }

    public List<FadingSprite> getEffects() {
        return mEffects;
    }
}
