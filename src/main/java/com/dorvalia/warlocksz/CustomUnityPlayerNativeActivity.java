package com.dorvalia.warlocksz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * Custom Unity Player extends UnityPlayerNativeActivity
 */

public class CustomUnityPlayerNativeActivity extends UnityPlayerNativeActivity {
	// Override Some methods of Activity

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Retrieve the intent passed from the notification
		retrieveIntent(this.getIntent());
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		retrieveIntent(intent);
	}

	/**
	 * Runs on every resume with the launching intent and on each new intent. An intent's extras
	 * are cleared once handled, so its mid is counted and InitWGCMService called only once.
	 */
	private void retrieveIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
            String launch = extras.getString("launch");
            Log.i("WSGCM", "Launch Option: " + launch);

            String mid = extras.getString("mid");
            Log.i("WSGCM", "mid : " + mid);
            if (null != mid) {
				PnoteUtil.sendMessageCounter(getApplicationContext(), mid);
            }

            Log.i(WSGCMService.TAG, "pre InitWGCMService");
            WSGCMService.instance().InitWGCMService(this);
            intent.replaceExtras((Bundle) null);
		}
	}
}
