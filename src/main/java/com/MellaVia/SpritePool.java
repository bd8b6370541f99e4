package com.MellaVia;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed pool of 300 Particle objects reused round-robin. A spawn relaunches the next slot even if
 * it is still running.
 */
public class SpritePool {

    private List<Particle> mSprites;
    private int mActiveSprite=0;

    public SpritePool(GameView game) {

        mSprites = new ArrayList<>();
        for (int i=0;i<300;i++) {
            mSprites.add(new Particle(game));
        }
    }

    public void spawn(int x, int y, Bitmap particle,int width, int height,
                      int fadeSpeed,int spriteLife,int speed,
                      boolean coloured, boolean hasGravity, boolean rotates,int delay){

        mSprites.get(mActiveSprite).launch(x,y,particle,width,height,fadeSpeed,spriteLife,speed,coloured,
                hasGravity,rotates,delay);

        mActiveSprite++;
        if (mActiveSprite==300) mActiveSprite=0;
    }

    public List<Particle> getSprites() {
        return mSprites;
    }

}
