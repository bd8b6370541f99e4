/*
 * Recycles 300 Particle objects in a ring. spawn relaunches the next one with its life, motion,
 * scale, type and fade options. getSprites returns every slot so the caller can update and draw
 * them.
 */
package com.MellaVia;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class SpritePool {

    private List<Particle> mSprites;
    private int mActiveSprite=0;

    public SpritePool(GameView game) {

        mSprites = new ArrayList<>();
        for (int i=0;i<300;i++) {
            mSprites.add(new Particle(game));
        }
    }

    public void spawn(int x, int y, Bitmap particle,int life, int speedX,
                      int speedY,int scale,int type,
                      boolean rotates, boolean falls, boolean fastFade,int pipe){

        mSprites.get(mActiveSprite).launch(x,y,particle,life,speedX,speedY,scale,type,rotates,
                falls,fastFade,pipe);

        mActiveSprite++;
        // The 301st spawn overwrites slot 0 whether or not that particle has finished.
        if (mActiveSprite==300) mActiveSprite=0;
    }

    public List<Particle> getSprites() {
        return mSprites;
    }

}
