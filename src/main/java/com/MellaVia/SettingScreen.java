/*
 * Settings screen with four check boxes, each saved as a string in SharedPreferences: vibration
 * under vibrationstate, the FPS display under fpsstate, and the music and effects volumes under
 * BGMvolume and EFXvolume in the volume file. onCreate loads the boxes from storage. Each act
 * method receives the clicked View and writes one box back, and the two volume handlers then call
 * MainActivity.applyVolumes. Music is paused and resumed through MainActivity's static methods as
 * the screen pauses and resumes.
 */
package com.MellaVia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

public class SettingScreen extends Activity{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/orbitron-black.otf");

        backButton = findViewById(R.id.btbacksettingscreen);
        // The framework click sound is turned off, and finish(View) plays the game's own click
        // instead.
        backButton.setSoundEffectsEnabled(false);

        TextView T = findViewById(R.id.cbvibration);
        T.setTypeface(font);
        T = findViewById(R.id.cvfps);
        T.setTypeface(font);
        T = findViewById(R.id.cvbgm);
        T.setTypeface(font);
        T = findViewById(R.id.cvefx);
        T.setTypeface(font);

        // SoundPool.Builder needs API 21, so older devices use the constructor with 10 streams on
        // the music stream. The pool is released in onDestroy.
        if (Build.VERSION.SDK_INT >= 21 ) {
            SoundPool.Builder spb = new SoundPool.Builder();
            spb.setMaxStreams(10);
            this.soundPool = spb.build();
        }
        else
        {
            this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }

        vibrationBox = findViewById(R.id.cbvibration);
        // With nothing stored, vibration is on, because only an explicit 0 unchecks it. FPS below
        // is off, because an empty value unchecks it too.
        vibrationBox.setChecked(true);
        SharedPreferences prefs = getBaseContext().getSharedPreferences("vibration", 0);
        if (prefs.getString("vibrationstate", "").equals("0")) {
            vibrationBox.setChecked(false);
        }

        fpsBox = findViewById(R.id.cvfps);
        fpsBox.setChecked(true);
        prefs = getBaseContext().getSharedPreferences("fps", 0);
        if (prefs.getString("fpsstate", "").equals("0") || prefs.getString("fpsstate", "").equals("")) {
            fpsBox.setChecked(false);
        }

        bgmBox = findViewById(R.id.cvbgm);
        // Music and effects start unchecked and are checked for 100 or for no stored value, so any
        // other string, such as 0, leaves them off.
        bgmBox.setChecked(false);
        prefs = getBaseContext().getSharedPreferences("volume", 0);
        if (prefs.getString("BGMvolume", "").equals("100") || prefs.getString("BGMvolume", "").equals("")) {
            bgmBox.setChecked(true);
        }

        efxBox = findViewById(R.id.cvefx);
        efxBox.setChecked(false);
        // Reads EFXvolume from the same volume file opened for music.
        if (prefs.getString("EFXvolume", "").equals("100")  || prefs.getString("EFXvolume", "").equals("")) {
            efxBox.setChecked(true);
        }
    }

    public void onPause() {
        super.onPause();
        // isFinishing is false when the screen is only covered or sent to the background, and that
        // case pauses the music that onResume restarts.
        if (!this.isFinishing()) {
            MainActivity.pauseMusic();
        } else {
            this.finish();
        }
    }

    public void onResume() {
        super.onResume();
        MainActivity.resumeMusic();
    }


    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        this.soundPool.release();
    }

    public void finish(View view) {
        // Tints the button opaque white, plays the click, then closes the screen.
        backButton.setColorFilter(Color.argb(255, 255, 255, 255));
        MainActivity.playClickSound();
        this.finish();
    }

    public void actMusic(View view){
        SharedPreferences prefs = getBaseContext().getSharedPreferences("volume", 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (bgmBox.isChecked()) {
            editor.putString("BGMvolume", "100");
        }
        else
            editor.putString("BGMvolume", "0");
        // commit writes synchronously, so the stored value is in place before applyVolumes is
        // called.
        editor.commit();
        MainActivity.applyVolumes();
    }

    public void actEfx(View view){
        SharedPreferences prefs = getBaseContext().getSharedPreferences("volume", 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (efxBox.isChecked())
            editor.putString("EFXvolume", "100");
        else
            editor.putString("EFXvolume", "0");
        editor.commit();
        MainActivity.applyVolumes();
    }

    public void actvibration(View view){
        SharedPreferences prefs = getBaseContext().getSharedPreferences("vibration", 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (vibrationBox.isChecked()) {
            editor.putString("vibrationstate", "1");
        }
        else
            editor.putString("vibrationstate", "0");
        editor.commit();
    }

    public void actfps(View view){
        SharedPreferences prefs = getBaseContext().getSharedPreferences("fps", 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (fpsBox.isChecked()) {
            editor.putString("fpsstate", "1");
        }
        else
            editor.putString("fpsstate", "0");
        editor.commit();
    }


    private ImageButton backButton;
    private CheckBox vibrationBox,fpsBox, bgmBox,efxBox;
    private SoundPool soundPool;
}
