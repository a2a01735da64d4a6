/*
 * Unlike the AppsFlyer SDK, which reports to AppsFlyer's servers, these methods only log.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the AppsFlyer tracking service: each call is written to the log with the tag "AppsFlyer". */
public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();
	private String customerUserId;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void enableUninstallTracking(String senderId) {
		Log.i("AppsFlyer", "enableUninstallTracking " + senderId);
	}

	public void startTracking(Application application, String devKey) {
		Log.i("AppsFlyer", "startTracking " + application.getPackageName());
	}

	public void updateServerUninstallToken(Context context, String token) {
		Log.i("AppsFlyer", "updateServerUninstallToken " + token);
	}

	public void setCustomerUserId(String id) {
		customerUserId = id;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues + " customer " + customerUserId);
	}
}
