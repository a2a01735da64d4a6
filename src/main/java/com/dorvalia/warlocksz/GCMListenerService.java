package com.dorvalia.warlocksz;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Implementation of GCMListenerService which receives the push notification
 */

public class GCMListenerService extends GcmListenerService {
    private static final String TAG = "WSGCM";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        for (String key : data.keySet()) {
        }
        String alert = (String) data.getString("alert");
        String badge = (String) data.getString("badge");
        String sound = (String) data.getString("sound");
        String launch = (String) data.getString("launch");
        String mid = (String)data.getString("mid");

        // A message without a non-empty "alert" is dropped. launch, mid and sound may be null and
        // are passed on as they are.
        if ("".equals(alert) || null == alert) {
            return;
        }
        WSGCMService.WS_generateNotification(this, alert, launch, mid, sound, null);
    }
}
