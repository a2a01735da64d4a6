package com.dorvalia.warlocksz;

import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Handle Instance Id
 */
public class WSGCMMyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, WSGCMRegistrationIntentService.class);
        // Registration runs in its own service. The token fetched below is obtained separately and
        // is used only for the AppsFlyer uninstall token.
        startService(intent);

        // Register with the appsflyer for the new token uninstall
        String senderId = "YOUR_GCM_SENDER_ID";
        InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
        try {
            String refreshedToken = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // A null token is skipped. Any failure from getToken is logged and swallowed.
            if (refreshedToken != null) {
                AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
            }
        } catch (Throwable t) {
            Log.e("MyInstanceIdService", "onTokenRefresh: Couldn't get the refreshed token.", t);
        }
    }
}
