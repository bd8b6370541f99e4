package com.MellaVia;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class Game extends Activity {
	private static Game instance;
	private GameView game;


	public static Game getInstance() {
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		game=MainActivity.getGameView();
	}

	@Override // riporta la vista di gioco come contenuto dell'activity
	public void onResume(){
		super.onResume();
		setContentView(game);}

	@Override
	public void onPause(){
      super.onPause();
      game.openMenu(false);
		MainActivity.pauseMusic();
		exit(); // need to close an activity

	}
	@Override
	public void onBackPressed() {//when the system back button is pressed
		game.openMenu(true);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		}
	

	// detach the game view and close the activity
	public void exit(){
		ViewGroup vG=(ViewGroup)game.getParent();
		if(vG!=null){
			vG.removeView(game);
		}
		
		finish();
		
	}

}
