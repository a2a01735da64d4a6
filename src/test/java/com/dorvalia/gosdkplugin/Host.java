package com.dorvalia.gosdkplugin;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the example share: the servers' stand-in, the main looper and Unity's messages. */
public final class Host {
	/** Starts the servers' stand-in and points the settings at it. */
	public static void startServer() throws Exception {
		String url = GameServer.start();
		System.setProperty("mgo.apiUrl", url);
		System.setProperty("pnote.url", url + "/pnote");
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages sent to Unity, "object.method message" each. */
	public static List<String> unity() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
		return messages;
	}

	/** The last request that the server got at the path, or null. */
	public static JSONObject request(String path) {
		synchronized (GameServer.requests) {
			for (int i = GameServer.requests.size() - 1; i >= 0; i--) {
				if (GameServer.requests.get(i).optString("path").equals(path)) return GameServer.requests.get(i);
			}
		}
		return null;
	}
}
