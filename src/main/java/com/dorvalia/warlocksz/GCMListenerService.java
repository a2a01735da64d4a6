/*
 * Turns each incoming GCM push into a local notification through WSGCMService, passing along its
 * alert, launch, mid and sound values.
 */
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
        String alert = data.getString("alert");
        String sound = data.getString("sound");
        String launch = data.getString("launch");
        String mid = data.getString("mid");

        // A missing or empty alert leaves nothing to show, so the message is dropped silently.
        if ("".equals(alert) || null == alert) {
            return;
        }
        WSGCMService.WS_generateNotification(this, alert, launch, mid, sound, null);
    }
}
