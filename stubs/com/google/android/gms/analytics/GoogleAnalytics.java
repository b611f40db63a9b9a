package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics: gives Trackers that keep the hits they send.
 */
public class GoogleAnalytics {

	private static final GoogleAnalytics sInstance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return sInstance;
	}

	public Tracker newTracker(String strTrackingId) {
		return new Tracker(strTrackingId);
	}
}
