package com.MellaVia;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Ten explosion effects reused round-robin. A spawn restarts the next slot even if its effect is
 * still playing.
 */
public class ExplosionPool {

    private List<FadingSprite> mEffects;
    private int mActiveEffect=0;

    public ExplosionPool() {

        mEffects = new ArrayList<>();
        for (int i=0;i<10;i++) {
            mEffects.add(new FadingSprite());
        }
    }

    public void spawn(Bitmap ball, int exp_rad, int points, int ball_posX,
                      int ball_posY,int pipe_posY){

        mEffects.get(mActiveEffect).start(ball,exp_rad,points,ball_posX,ball_posY,pipe_posY);

        mActiveEffect++;
        if (mActiveEffect==10) mActiveEffect=0;
    }

    public List<FadingSprite> getEffects() {
        return mEffects;
    }
}
