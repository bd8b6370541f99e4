/*
 * Shows the title splash: the text views start one loaded animation, and after splashTime
 * milliseconds a posted Runnable opens MainActivity and finishes the splash. The pending launch is
 * tied to visibility through onStop and onRestart, so the main screen does not open while the
 * splash is in the background.
 */
package com.MellaVia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class SplashScreen extends Activity{

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sets the fade animations used for the transition into this screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_splash);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/orbitron-black.otf");

        Animation fanim = AnimationUtils.loadAnimation(this, R.anim.titolanim);
        moveAnim = AnimationUtils.loadAnimation(this, R.anim.titolmove);
        moveInvAnim = AnimationUtils.loadAnimation(this, R.anim.titolmove_inv);

        titleText = findViewById(R.id.tvtitlesplash);
        titleText.setTypeface(font);
        titleText.startAnimation(fanim);

        andText = findViewById(R.id.tv_and);
        andText.setTypeface(font);
        andText.startAnimation(fanim);

        titleText2 = findViewById(R.id.tvtitlesplash2);
        titleText2.setTypeface(font);
        titleText2.startAnimation(fanim);

        TextView T = findViewById(R.id.tvbysplash);
        T.setTypeface(font);
        T.startAnimation(fanim);

        T = findViewById(R.id.tvlaperasplash);
        T.setTypeface(font);
        T.startAnimation(fanim);


        // openMain is assigned inside the call so that onStop and onRestart can cancel and repost
        // this same Runnable.
        handler.postDelayed(openMain = new Runnable() {


            @Override
            public void run() {
                    Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
            }
        }, splashTime);

    }

    /** Leaving the splash holds the menu back; coming back to it waits the full delay again. */
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(openMain);
    }

    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(openMain, splashTime);
    }

    /**
     * Delay in milliseconds before the main screen opens.
     */
    private static int splashTime = 3000;
    /**
     * The Handler is created on the thread that constructs the activity, the main thread, so
     * openMain runs on the UI thread.
     */
    private final Handler handler = new Handler();
    private Runnable openMain;
    TextView titleText, titleText2, andText;
    Animation moveAnim;
    Animation moveInvAnim;
 }
