package com.google.android.gms.gcm;

/** Stand-in for Google Play services' GCM: the scope of a GCM token. */
public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
