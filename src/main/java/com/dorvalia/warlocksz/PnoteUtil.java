package com.dorvalia.warlocksz;

import android.content.Context;
import android.util.Log;

import generalClass.GameSDK;

/**
 * This device's state on the push server, whose address is the system property pnote.url, and
 * the requests to it.
 */
public class PnoteUtil {
	/** True while a registration waits for the GUID. */
	public static boolean needReg;
	public static String RegistrationId;
	public static String GUID;
	public static String SERVERID;

	/** Counts an opened message. */
	public static void sendMessageCounter(Context context, final String mid) {
		GameSDK.post(url("count"), json -> Log.i("WSGCM", "message " + mid + " counted: " + json), "mid", mid);
	}

	static void register() {
		GameSDK.post(url("register"), json -> Log.i("WSGCM", "registered: " + json),
				"guid", GUID, "serverId", SERVERID, "token", RegistrationId);
	}

	private static String url(String action) {
		return System.getProperty("pnote.url") + "/" + action;
	}
}
