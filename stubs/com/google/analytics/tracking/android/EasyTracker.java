package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics' EasyTracker, which is not served here. The screens report their
 * start and stop to it; this one keeps no record and sends nothing.
 */
public class EasyTracker {

	private static EasyTracker s_Instance = null;

	private EasyTracker() {
	}

	public static EasyTracker getInstance(Context context) {
		if (s_Instance == null)
			s_Instance = new EasyTracker();
		return s_Instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
