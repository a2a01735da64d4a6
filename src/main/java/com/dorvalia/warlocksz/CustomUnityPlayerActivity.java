package com.dorvalia.warlocksz;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Custom Unity Player extends UnityPlayerActivity
 * 
 */

public class CustomUnityPlayerActivity extends UnityPlayerActivity {
    public static String TAG = "WSGCM";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private boolean isReceiverRegistered;
    // Override Some methods of Activity

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // Retrieve the intent passed from the notification
        retrieveIntent(this.getIntent());
        registerReceiver();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        retrieveIntent(intent);
    }

    /**
     * Does work only when the intent has extras: a non-null "mid" is reported through PnoteUtil,
     * then the GCM service is initialised with this activity. The extras are then cleared, so a
     * later resume, which reads the same intent again, doesn't repeat this.
     */
    private void retrieveIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.i(TAG, "retrieveIntent: ");
        if (extras != null) {
            String launch = extras.getString("launch");
            Log.i(TAG, "Launch Option: " + launch);

            String mid = extras.getString("mid");
            Log.d(TAG, "mid : " + mid);
            if (null != mid) {
                PnoteUtil.sendMessageCounter(getApplicationContext(), mid);
            }


            registerReceiver();
            Log.i(TAG, "pre InitWGCMService");
            WSGCMService.instance().InitWGCMService(this);
            intent.replaceExtras((Bundle) null);
        }
    }

    private void registerReceiver() {

    }
}
