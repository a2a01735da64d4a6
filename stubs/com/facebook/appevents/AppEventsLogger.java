package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** Stand-in for the Facebook SDK's app events: activation is written to the log. */
public class AppEventsLogger {
	public static void activateApp(Application application) {
		Log.i("Facebook", "activateApp " + application.getPackageName());
	}
}
