package com.MellaVia;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {
	public static int sessionCounter=0;

		//there is an app tracker, a global and an ecommerce tracker
	public static enum TrackerType { APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER }

	public HashMap<TrackerType, Tracker> mTrackers = new HashMap<TrackerType,Tracker>();

	// Call the synchronized public method getTracker() in your class to obtain a tracker
	// created by this class.
	// JAVA type Synchronized method: used to protect shared resources from concurrent access
	synchronized public Tracker getTracker(TrackerType trackerId) 
	{       
		if (!mTrackers.containsKey(trackerId)) {            
			GoogleAnalytics analytics= GoogleAnalytics.getInstance(this); 
			// create a tracker object for a single tracker type 
			Tracker t = (trackerId == TrackerType.APP_TRACKER) ? 
			analytics.newTracker("UA-XXXXXXXX-1") 
			      : (trackerId == TrackerType.GLOBAL_TRACKER) ? 
				  analytics.newTracker(R.xml.global_tracker): analytics.newTracker(R.xml.ecommerce_tracker); 
			mTrackers.put(trackerId, t);    
			               
			                 }

		return mTrackers.get(trackerId); }


	
}
