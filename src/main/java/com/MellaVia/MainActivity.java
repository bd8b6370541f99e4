/*
 * Runs the main menu. It sets up the asset font, banner and interstitial ads, a SoundPool for
 * button clicks, analytics hits, a Play Games client, and one GameView sized to the display that
 * Game fetches through getGameView. Static fields such as the music player, click pool and volumes
 * are reached by other screens through pauseMusic, resumeMusic, applyVolumes and playClickSound,
 * so those calls need this activity's onCreate and onResume to have run first. exitActivity is set
 * true before each jump to another screen; onStop tears everything down only when it is false. A
 * leaderboard or achievements request made while signed out is kept in what_to_do and finished by
 * onConnected.
 */
package com.MellaVia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.MellaVia.AnalyticsSampleApp.TrackerType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

public class MainActivity extends Activity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
		View.OnClickListener {
	
	/**
	 * Assigned in onCreate; applyVolumes reads it, so it can't be called before then.
	 */
	static SharedPreferences volumePrefs;
	/**
	 * Effects volume in the range 0..1, derived from the EFXvolume percent; it stays 1 until a
	 * value is read.
	 */
	private static float sfxVolume = 1f;
	/**
	 * One static player shared by the menu and game tracks. It is replaced by startGame and
	 * startMenuMusic and set to null by onStop teardown, so pauseMusic and resumeMusic need it
	 * non-null.
	 */
	static MediaPlayer mPlayer;
	private Intent i;
	// this boolean is needed to understand when I'm exiting the app
	private boolean exitActivity = false;
	public TextView recordText, lastScoreText;
	/**
	 * Kept as the strings read from the encrypted prefs; these "0" values are also what the first
	 * run writes.
	 */
	private String scoreRecord = "0", lastScore = "0";
	/**
	 * Rebuilt on each onCreate; Game takes this instance and displays it.
	 */
	private static GameView myView;
	// variables for playing audio when a button is pressed
	private static SoundPool buttonsSound;
	/**
	 * Sound id returned by SoundPool.load, needed by playClickSound.
	 */
	private static int idClick;
	private InterstitialAd mAd;
	// true while the game music is loaded
	private boolean mGameMusic=false;
	// log-in service
	private static int RC_SIGN_IN = 9001; 
	public GoogleApiClient apiClient;
	/**
	 * Pending Play Games action: 0 none, 1 leaderboard, 2 achievements. onConnected runs it, and
	 * the show methods reset it to 0.
	 */
	private int what_to_do = 0;
	/**
	 * True while a sign-in resolution is running; it blocks a second one in onConnectionFailed.
	 */
	private boolean mIntentInProgress;
	private boolean mSignInClicked;
	// true when the menu music has to be (re)started on resume
	private boolean restartMenuMusic=true;
	/**
	 * first_time lets onConnectionFailed start one resolution without an explicit sign-in click.
	 */
	private boolean done=false,first_time=true;

	/**
	 * Returns null until onCreate has run.
	 */
	public static GameView getGameView(){
		return myView;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
        
		// Both buttons are routed to this activity's onClick.
		findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);

		// createFromAsset throws a RuntimeException if the font asset is missing.
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/orbitron-black.otf");
		
		AdView adView =findViewById(R.id.adView);
		AdRequest adr= new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("8DE07900C205F1471243246B43856817")
		.addTestDevice("E583E5E55A8A609C91437BE9716CF65C")
		.build();			
		adView.loadAd(adr);
		// BUTTON
		Button btSubR=findViewById(R.id.btSubmintR);
		// The system click is disabled on every button, so only playClickSound is heard.
		btSubR.setSoundEffectsEnabled(false);
		btSubR.setTypeface(type);
		
		Button btplay = findViewById(R.id.btplay);
		btplay.setSoundEffectsEnabled(false);
		btplay.setTypeface(type);

		Button btquit = findViewById(R.id.btquit);
		btquit.setSoundEffectsEnabled(false);
		btquit.setTypeface(type);

		recordText = findViewById(R.id.tvRecord);
		recordText.setTypeface(type);

		lastScoreText = findViewById(R.id.tvLastScore);
		lastScoreText.setTypeface(type);

		TextView tvT = findViewById(R.id.tvTitle);
		tvT.setTypeface(type);

		TextView tvR = findViewById(R.id.tvBestRecordText);
		tvR.setTypeface(type);

		TextView tvL = findViewById(R.id.tvLastScoreText);
		tvL.setTypeface(type);

		// SoundPool.Builder is only available from API 21; a pool from an earlier menu is released
		if (buttonsSound != null) buttonsSound.release();
		if (Build.VERSION.SDK_INT >= 21) {
			SoundPool.Builder b= new SoundPool.Builder();
			b.setMaxStreams(4);
			buttonsSound = b.build();
		} else {
			buttonsSound = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}

		// SoundPool.load is asynchronous; a click played before loading finishes makes no sound.
		idClick = buttonsSound.load(getBaseContext(), R.raw.soundbutton, 1);

		// volume preferences
		volumePrefs = getSharedPreferences("volume", Context.MODE_PRIVATE);
		
		// getTracker caches one tracker per type, so every call in this class reuses the same app
		// tracker.
		Tracker t=((AnalyticsSampleApp)getApplication()).getTracker(
		            TrackerType.APP_TRACKER);
		
		t.setScreenName("Home");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		
		// games service client
		apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
       
		//gameView
		DisplayMetrics metrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		
		int h=metrics.heightPixels,w=metrics.widthPixels;
		// GameView receives the typeface and the display size in pixels, width then height.
		myView= new GameView(this, type,w,h);
		
		
		
		mAd=new InterstitialAd(this);
		mAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// The first interstitial is requested now, so it may be ready by the third play.
		loadAd();
		mAd.setAdListener(new AdListener(){

			@Override
			public void onAdLoaded(){
				
				}

			@Override
			public void onAdClosed(){
				// reset the counter of games played since the last ad, then start the game
				SharedPreferences pref=getBaseContext().getSharedPreferences(
						"Addcounter",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
	    		// Resetting to "0" means the next two plays start without an ad.
	    		editor.putString("Addcounter", "0"); 
	    		editor.commit();
				// An interstitial can be shown only once, so the next one is requested here.
				loadAd();
				// The game starts only here when an ad was shown, because play() skips startGame
				// in that branch.
				startGame();
			}
		
		});
		
	}
	
	
	private void loadAd(){
		AdRequest adr= new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("8DE07900C205F1471243246B43856817")
		.addTestDevice("E583E5E55A8A609C91437BE9716CF65C")
		.build();
		mAd.loadAd(adr);
	}
	
	// true once two games were started since the last interstitial
	private boolean doIloadAD(){
	
        // Worked trace: a stored "0" returns false and saves 1, a stored "1" returns false and
        // saves 2, and a stored "2" returns true without changing the value. If the ad isn't
        // loaded, the count stays at 2 and the next play tries again.
        SharedPreferences pref=getBaseContext().getSharedPreferences(
				"Addcounter",
				Context.MODE_PRIVATE);
		int counter=0;
        try{
             // A missing or non-numeric value leaves the counter at 0.
             counter=Integer.parseInt(pref.getString("Addcounter", ""));
            }  catch(Exception e){
           }
        if(counter >=2) {
        return true;
        }
        else{
        	counter++;
        	SharedPreferences.Editor editor = pref.edit();
    		editor.putString("Addcounter", Integer.toString(counter));
    		editor.commit();
        	return false;
        }
		
	}
	
	
	
	
	@Override	
	public void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

		
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		// Only the sign-in result is handled; leaderboard and achievements screens use request
		// code 1, and their results are ignored.
		if (request == RC_SIGN_IN) {
			mSignInClicked = false;
			mIntentInProgress = false;
	        if (response == RESULT_OK) {
	            // After a successful sign-in, onConnected runs whatever action is pending.
	            apiClient.connect();
	        } else {
	            BaseGameUtils.showActivityResultError(this, request, response, 1234);
	        }
		}
	}
	

	@Override
	public void onStop() {
		super.onStop();
		// Reached only when the app is being left, not when opening one of its own screens. The
		// client is disconnected, the menu finished, the game thread stopped, and the player
		// released and set to null, so the next start builds a fresh player.
		if(!exitActivity){
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
			apiClient.disconnect();
			finish();
			myView.stopThread();
			mPlayer.pause();
			mPlayer.release();
			mPlayer=null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	/**
	 * This is run when the app comes back to focus after leaving.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Cleared on each return, so an onStop with no navigation first counts as leaving the app.
		exitActivity=false;
        
		// set the actual best score on the screen
		loadScores();
		// restart the menu music after a game or after returning from the store
		if(mGameMusic || restartMenuMusic){
			startMenuMusic();
			restartMenuMusic=false;
		}
		
	}

	public static void pauseMusic() {
		mPlayer.pause();
	}

	public static void resumeMusic() {
	    mPlayer.start();
	}
	
	static public void applyVolumes(){
		// An empty or missing BGMvolume leaves the player at its creation volume. Example: "60"
		// gives 0.6, and both channels are set to 0.3. A non-numeric value keeps v at 100, which
		// gives 0.5.
		if (!volumePrefs.getString("BGMvolume", "").equals("")) {
			float v = 100f;

			try {
				v = Integer.parseInt(volumePrefs.getString("BGMvolume", ""));
			} catch (Exception e) {
			}
			//max 0.5 per evitare sovrapposizioni
			v=v/100f;
			mPlayer.setVolume(v * 0.5f, v
					* 0.5f);
		}
		// Example: "40" sets sfxVolume to 0.4, so clicks play at 0.2.
		if (!volumePrefs.getString("EFXvolume", "").equals("")) {
			float v = 100f;

			try {
				v = Integer.parseInt(volumePrefs.getString("EFXvolume", ""));
			} catch (Exception e) {
			}
			v=v/100;
			sfxVolume=v;
			
		}
		
	}
	
	/**
	 * Leaves exitActivity false, so onStop performs the full teardown.
	 */
	public void exit(View v) {
		finish();
	}

	public void settings(View v){
		playClickSound();
		
		Tracker t=((AnalyticsSampleApp)getApplication()).getTracker
				( TrackerType.APP_TRACKER);
		    
		    t.send(
		            new  HitBuilders.EventBuilder()
		            .setCategory("Button")
		            .setAction("Settings")
		            .build());
		// Set before startActivity, because onStop runs once the new screen covers the menu and
		// must skip the teardown.
		exitActivity = true;
		startActivity(new Intent(getBaseContext(), SettingScreen.class));
	}
	public void rate(View v){
		playClickSound();
		
		Tracker t=((AnalyticsSampleApp)getApplication()).getTracker
				( TrackerType.APP_TRACKER);
		    
		    t.send(
		            new  HitBuilders.EventBuilder()
		            .setCategory("Button")
		            .setAction("Rate")
		            .build());
		exitActivity = true;
		rateApp();
		// Makes onResume restart the menu track when returning from the store; the music is paused
		// meanwhile.
		restartMenuMusic=true;
		mPlayer.pause();
		}

	public void about(View v) {
		playClickSound();
		
		Tracker t=((AnalyticsSampleApp)getApplication()).getTracker
				( TrackerType.APP_TRACKER);
		    
		    t.send(
		            new  HitBuilders.EventBuilder()
		            .setCategory("Button")
		            .setAction("About")
		            .build());
		
		exitActivity = true;
		
		Intent i = new Intent(getBaseContext(), AboutScreen.class);
		i.putExtra("volefx", sfxVolume);
		startActivity(i);
	}

	public void play(View v) {
		playClickSound();
		
		Tracker t=((AnalyticsSampleApp)getApplication()).getTracker
				( TrackerType.APP_TRACKER);
		t.send(
                new  HitBuilders.EventBuilder()
                .setCategory("Button")
                .setAction("Play")
                .build());
		// doIloadAD runs on every play and updates the counter; the ad is shown only if one has
		// finished loading.
		if(doIloadAD() && mAd.isLoaded()){
			exitActivity=true;
			// Music stays paused during the ad; onAdClosed later calls startGame, which creates
			// the game track.
			mPlayer.pause();
			mAd.show();
		}else{
			startGame();
			exitActivity=true;
		}
	}
	
	public void startGame(){ 
			// Tells onResume to switch back to the menu track after the game.
			mGameMusic=true; 
		
		// The old track is stopped and released before it is replaced, so two players never run at
		// once.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		mPlayer = MediaPlayer.create(getBaseContext(), R.raw.musica_pib_game_long);
		// Called after create so the new player takes the saved music volume.
		applyVolumes();
		mPlayer.setLooping(true);
		mPlayer.start();
		i = new Intent(this, Game.class);
		i.putExtra("levelN", 99);
		
        Tracker t=((AnalyticsSampleApp)getApplication()).getTracker
        		( TrackerType.APP_TRACKER);
        t.send(
                new  HitBuilders.EventBuilder()
                .setCategory("Button")
                .setAction("Play")
                .build());
		startActivity(i);
        
	}
	
	public void rateApp() {
		playClickSound();
		Tracker t=((AnalyticsSampleApp)getApplication()).getTracker
        		( TrackerType.APP_TRACKER);
        t.send(
                new  HitBuilders.EventBuilder()
                .setCategory("Button")
                .setAction("Rate")
                .build());
		// Opens the store page for this package; if no app can handle the market URI, a toast is
		// shown instead.
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG)
					.show();
		}

	}

	public static void playClickSound() {
		// Both channels use half the effects volume, with priority 0 and loop 0, so the sound
		// plays once.
		buttonsSound.play(idClick, sfxVolume*0.5f,sfxVolume*0.5f,0,0, 3);
	}

	public void SubmitRecord(View v) { //NB. SUBMIT RECORD== VIEW LEADER BOARD
		playClickSound();
		what_to_do=1;
		
        Tracker t=((AnalyticsSampleApp)getApplication()).getTracker
				( TrackerType.APP_TRACKER);
        t.send( new HitBuilders.EventBuilder()
                .setCategory("Button")
        		.setAction("Submit Record")
                .build());
		// When not connected, what_to_do=1 makes onConnected open the leaderboard once the client
		// connects.
		if(!apiClient.isConnected())
		{
			apiClient.connect();
			findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		}else
		{
			showLeaderboard();
		}
		
	} 

	public void SubmitArchievements(View v){
		playClickSound();
		what_to_do=2;
		Tracker t=((AnalyticsSampleApp)getApplication()).getTracker
        		( TrackerType.APP_TRACKER);
        t.send(
                new  HitBuilders.EventBuilder()
                .setCategory("Button")
                .setAction("Achievements")
                .build());
		// Same pattern as SubmitRecord, with pending action 2.
		if(!apiClient.isConnected())
		{
			apiClient.connect();
			findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		}else
		{
			showAchievements();
		}
	}
	
	
	
	public void showLeaderboard(){
		EncryptedPrefs ep = new EncryptedPrefs(this,
				"score", "records", true);
		String u="1";//if the value cannot be read u stays 1 and nothing is submitted
		try {
			u=ep.getString("uploaded");
		} catch (Exception e) {
		}
		Log.d("lastscore ", lastScore);
		// done: a later connection opens nothing unasked, and leaving for the board keeps the menu
		what_to_do=0;
		exitActivity=true;
		// "0" marks lastScore as not yet submitted; after submitting it is set to "1", so the same
		// score isn't sent twice.
		if((u.equals("0"))){
			Games.Leaderboards.submitScore(apiClient,
		            "CgkIhP6v3-weEAIQAA", Long.parseLong(lastScore));
			ep.putString("uploaded", "1");
		}
		
		
		// Request code 1, which isn't RC_SIGN_IN, so onActivityResult ignores the result.
		startActivityForResult(Games.Leaderboards
				.getLeaderboardIntent(apiClient, "CgkIhP6v3-weEAIQAA"), 1);
		
		
	}
	public void showAchievements(){
		
		unlockAchievements();//sends the achievements stored in the prefs to the service
		what_to_do=0;
		exitActivity=true;
		
		
		startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient),
				1);
		
	}
	// here we pass the list of values to submit to the service
	private void unlockAchievements(){
		
		// Each achievement uses a pair of keys: the base key holds "1" once earned, and the "_act"
		// key holds "1" once it has been sent. It is unlocked only when earned and not yet sent,
		// then marked as sent. Missing or non-numeric values read as 0.
		SharedPreferences prefe = getSharedPreferences("archivements",
				Context.MODE_PRIVATE);
	  // converts to int the values of the achievements prefs and compares them
		int  cmaster_red=0,cmaster_yel=0,cmaster_or=0,cmaster_gr=0,cmaster_bu=0;
   //------------------------------------------------------------------------------------
		try {
			cmaster_red = Integer.parseInt(prefe.getString("cuberedMaster",""));
		} catch (Exception e) {
		}
		int per_cmst_red=0;
		try {
			per_cmst_red = Integer.parseInt(prefe.getString("cuberedMaster_act",""));
		} catch (Exception e) {
		}
		
		if(cmaster_red==1 && per_cmst_red!=1){
			
			Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQAg");
			
			SharedPreferences.Editor editorPre = prefe.edit();
   		    editorPre.putString("cuberedMaster_act", Integer.toString(1));
   		    editorPre.commit();
		}
		
		//---------------------------------------------------------------------------
		
		try {
			cmaster_or = Integer.parseInt(prefe.getString("cubeorangeMaster",""));
		} catch (Exception e) {
		}
		int per_cmst_or=0;
		try {
			per_cmst_or = Integer.parseInt(prefe.getString("cubeorangeMaster_act",""));
		} catch (Exception e) {
		}
		
		
		if(cmaster_or==1 && per_cmst_or!=1){
			
			Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQAw");
			
			SharedPreferences.Editor editorPre = prefe.edit();
   		    editorPre.putString("cubeorangeMaster_act", Integer.toString(1));
   		    editorPre.commit();
		}
		//---------------------------------------------------------------------------
		
		try {
			cmaster_yel = Integer.parseInt(prefe.getString("cubeyellowMaster",""));
		} catch (Exception e) {
		}
		int per_cmst_yel=0;
		try {
			per_cmst_yel = Integer.parseInt(prefe.getString("cubeyellowMaster_act",""));
		} catch (Exception e) {
		}
		

		
		if(cmaster_yel==1 && per_cmst_yel!=1){
		
			Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQBA");
			SharedPreferences.Editor editorPre = prefe.edit();
   		    editorPre.putString("cubeyellowMaster_act", Integer.toString(1));
   		    editorPre.commit();
		}
		//---------------------------------------------------------------------------
		
		try {
			cmaster_gr = Integer.parseInt(prefe.getString("cubegreenMaster",""));
		} catch (Exception e) {
		}
		
		int per_cmst_gr=0;
		try {
			per_cmst_gr = Integer.parseInt(prefe.getString("cubegreenMaster_act",""));
		} catch (Exception e) {
		}
		
		
		if(cmaster_gr==1 && per_cmst_gr!=1){
			Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQBQ");
			
			SharedPreferences.Editor editorPre = prefe.edit();
   		    editorPre.putString("cubegreenMaster_act", Integer.toString(1));
   		    editorPre.commit();
		}
		//---------------------------------------------------------------------------
		
		try {
			cmaster_bu = Integer.parseInt(prefe.getString("cubeblueMaster",""));
		} catch (Exception e) {
		}
		
		int per_cmst_bu=0;
		try {
			per_cmst_bu = Integer.parseInt(prefe.getString("cubeblueMaster_act",""));
		} catch (Exception e) {
		}
		
		
		
		if(cmaster_bu==1 && per_cmst_bu!=1){
			Games.Achievements.unlock(apiClient,"CgkIp5qRurUEEAIQBg");
		
			SharedPreferences.Editor editorPre = prefe.edit();
	   		    editorPre.putString("cubeblueMaster_act", Integer.toString(1));
	   		    editorPre.commit();
		}
		
		// The stage achievements are read from the "topstage" prefs and follow the same
		// earned/sent rule.
		prefe = getSharedPreferences("topstage",
				Context.MODE_PRIVATE);

		
		//-----------------------------------------------------------------------------
		
		int maxStage6 = 0;
		try{  maxStage6 = Integer.parseInt(prefe.getString("stage6",""));
					        } 
		catch(Exception e){}
		int stx1=0;
		try{
			stx1 = Integer.parseInt(prefe.getString("stage6_act",""));
						        } 
						    	catch(Exception e){}
						        
						    	if(maxStage6==1 && stx1!=1){
							    		Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQCw");
										
						    			prefe.edit().putString("stage6_act",Integer.toString(1)).commit();
									
						    		}
						
		//----------------------------------------------------------							    	
						   
		int maxStage8 = 0;
		try{  maxStage8 = Integer.parseInt(prefe.getString("stage8",""));
							       
						        } 
								    	catch(Exception e){}
		
								    	int stx2 = 0;
				try{
					stx2 = Integer.parseInt(prefe.getString("stage8_act",""));
						        } 
						    	catch(Exception e){}
						    	
						    	if(maxStage8==1 && stx2!=1){
						    		Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQBw");
						    			prefe.edit().putString("stage8_act",Integer.toString(1)).commit();
						    		
						    	}
		
        //----------------------------------------------------------				    
		
		int maxStage10 = 0;
		try{  maxStage10 = Integer.parseInt(prefe.getString("stage10",""));
							       
						        } 
						    	catch(Exception e){}
		
		int stx3 = 0;
		try{
			stx3 = Integer.parseInt(prefe.getString("stage10_act",""));
		} 
		catch(Exception e){}
		
		if(maxStage10==1 && stx3!=1){
    		
    		Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQCA");
					prefe.edit().putString("stage10_act",Integer.toString(1)).commit();
    		
    	}
		
		
		//----------------------------------------------------------	
		
		int maxStage12 = 0;
		try{  maxStage12 = Integer.parseInt(prefe.getString("stage12",""));
							       
						        } 
						    	catch(Exception e){}
		
		int stx4 = 0;
		try{
			stx4 = Integer.parseInt(prefe.getString("stage12_act",""));
		} 
		catch(Exception e){}
		
		if(maxStage12==1 && stx4!=1){
    		
    		Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQCQ");
					prefe.edit().putString("stage12_act",Integer.toString(1)).commit();
    		
    	}
		
		
		//----------------------------------------------------------	
		
		int maxStage14 = 0;
		try{  maxStage14 = Integer.parseInt(prefe.getString("stage14",""));
				     
		        } 
    	catch(Exception e){}
			
		int stx5 = 0;
		try{ stx5 = Integer.parseInt(prefe.getString("stage14_act",""));
            } 
			catch(Exception e){}
		
		if(maxStage14==1 && stx5!=1){
			
			Games.Achievements.unlock(apiClient, "CgkIp5qRurUEEAIQCg");
			prefe.edit().putString("stage14_act",Integer.toString(1)).commit();
		
		}
		
	}
	
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// resolve only once at start-up or after an explicit sign-in click
		if (!mIntentInProgress && (mSignInClicked || first_time)) {
			first_time = false;
			mSignInClicked = false;
			mIntentInProgress = true;
			// If no resolution could be started, the flag is cleared so a later sign-in click can
			// try again.
			if (!BaseGameUtils.resolveConnectionFailure(this, apiClient, result,
					RC_SIGN_IN, "12356")) {
				mIntentInProgress = false;
			}
        }

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Attempt to reconnect
		apiClient.connect();

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Shows the signed-in state by swapping the two buttons.
		findViewById(R.id.sign_in_button).setVisibility(View.GONE);
        findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);
		// Finishes the request made before sign-in; both show methods reset what_to_do to 0.
		if(what_to_do==1)
			showLeaderboard();
		if(what_to_do==2)
			showAchievements();
		
	}

	// used for the sign in / sign out buttons
	@Override
	public void onClick(View v) {
		  if (v.getId() == R.id.sign_in_button) {
	           // Marks the attempt as user-initiated, so a failure here gets resolved.
	           mSignInClicked = true;
	       
	            apiClient.connect();
	        }
	        else if (v.getId() == R.id.sign_out_button) {
	            // sign out
	        	mSignInClicked = false;
	        	// what_to_do is left as it is.
	        	Games.signOut(apiClient);
	        	 findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
	             findViewById(R.id.sign_out_button).setVisibility(View.GONE);
	        }
		
	}


	/**
	 * loads the best and last score from the encrypted prefs, writing defaults on the first run
	 */
	private void loadScores() {
		// Same store and arguments that showLeaderboard uses for the "uploaded" flag.
		EncryptedPrefs ep = new EncryptedPrefs(this, "score", "records", true);
	    String u=null;
	    try {
			u = ep.getString("1stT");
		} catch (Exception e) {
		}
		
		// A readable "1stT" means defaults were already written; each score that can't be read
		// falls back to "0".
		if(u!=null){
			try {
				scoreRecord=ep.getString("bestscore");
			} catch (Exception e) {
				scoreRecord="0";
			}
			try {
				lastScore=ep.getString("lastscore");
			} catch (Exception e) {
				lastScore="0";
			}
			
		}
		else{
			//se l'applicazione e stata lanciata la prima volta ho i valori di default
			ep.putString("1stT", "false");
			ep.putString("bestscore", scoreRecord);
			ep.putString("lastscore",lastScore);
			// "1" means nothing is pending upload, so no score is submitted until a new one is
			// recorded as "0".
			ep.putString("uploaded", "1");
		}
		recordText.setText(scoreRecord);
		lastScoreText.setText(lastScore);
		
	}
	
	private void startMenuMusic(){

		// The stop and release are skipped when onStop already cleared the player.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release(); 
		}
		mPlayer = MediaPlayer.create(getBaseContext(), R.raw.musica_pib2_long);
		applyVolumes();
		mPlayer.setLooping(true);
		mPlayer.start();
		// Cleared so later resumes don't restart the menu track unless restartMenuMusic asks for
		// it.
		mGameMusic=false;
		
	}
	
}
