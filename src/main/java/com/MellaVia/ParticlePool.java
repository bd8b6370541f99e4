/*
 * Recycles 100 FadeSprite particles in a ring. spawn restarts the next one with a bitmap,
 * position, speed, type and pipe. getParticles returns the full list for the caller to update and
 * draw.
 */
package com.MellaVia;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ParticlePool {

    private List<FadeSprite> mSprites;
    private int mActiveParticle=0;

    public ParticlePool(GameView game) {

        mSprites = new ArrayList<>();
        for (int i=0;i<100;i++) {
            mSprites.add(new FadeSprite(game));
        }
    }

    public List<FadeSprite> getParticles() {
        return mSprites;
    }

    public void spawn(int x, int y, Bitmap particle, int speedX,int speedY,
                      int type,int pipe){

        mSprites.get(mActiveParticle).start(particle,
                x,
                y,
                speedX,
                speedY,
                type,
                pipe);

        mActiveParticle++;
        // The 101st spawn reuses slot 0, so at most 100 particles can be live at once.
        if (mActiveParticle==100) mActiveParticle=0;
    }
}
