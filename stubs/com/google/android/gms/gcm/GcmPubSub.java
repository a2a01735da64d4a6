package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/** Stand-in for Google Play services' GCM topics: a subscription is written to the log with the tag "GCM". */
public class GcmPubSub {
	public static GcmPubSub getInstance(Context context) {
		return new GcmPubSub();
	}

	public void subscribe(String token, String topic, Bundle extras) throws IOException {
		Log.i("GCM", "subscribe " + token + " " + topic);
	}
}
