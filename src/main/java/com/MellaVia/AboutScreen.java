/*
 * Shows the about page full-screen, with the asset font applied to its five text views, and ties
 * MainActivity's shared music player to this screen. Music is paused when the screen is hidden
 * without finishing and resumed on every resume, so the menu player must exist before this screen
 * opens.
 */
package com.MellaVia;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutScreen extends Activity{
	
/**
 * NB: l'activity richiede una specifica cartella fonts/ negli assets contenente il font per i testi.
 */
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about);
		Typeface type =Typeface.createFromAsset(getAssets(), 
		           "fonts/orbitron-black.otf"); 
		
		        ImageButton btback = findViewById(R.id.btbackabout);
		        // Disabled so the system click doesn't stack on the click played in finish(View).
		        btback.setSoundEffectsEnabled(false);
		        
		        
		TextView tA1 = findViewById(R.id.tvab1);
		tA1.setTypeface(type);
		TextView tA2 = findViewById(R.id.tvab2);
		tA2.setTypeface(type);
		TextView tA3 = findViewById(R.id.tvab3);
		tA3.setTypeface(type);
		TextView tA4 = findViewById(R.id.tvab4);
		tA4.setTypeface(type);
		TextView tA5 = findViewById(R.id.tvab5);
		tA5.setTypeface(type);
		
		
	}

	
	@Override
	public void onPause(){
		super.onPause();
	if(!this.isFinishing()){
		// comando per mettere in pausa la traccia musicale.
		MainActivity.pauseMusic();
	}
	else{
		finish();
	}

	}
	
	@Override
    public void onResume(){
		super.onResume();
	MainActivity.resumeMusic();
	}
	
	@Override
    public void onStop(){
		super.onStop();
		
	}

	
	/**
	 * Click handler: plays the shared click sound, then closes and returns to the menu.
	 */
	public void finish(View v){
		MainActivity.playClickSound();
		finish();
	}
}
