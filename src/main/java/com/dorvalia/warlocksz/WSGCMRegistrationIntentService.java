/*
 * Runs GCM registration on the IntentService worker thread: it obtains an instance ID token,
 * stores it in PnoteUtil and re-registers through WSGCMService using the stored GUID and server
 * ID, then subscribes the token to each topic in TOPICS. A failure in any step is logged, and the
 * steps after it are skipped.
 */
package com.dorvalia.warlocksz;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * 异步注册
 */
public class WSGCMRegistrationIntentService extends IntentService {

    private static final String TAG = "WSGCM";
    /**
     * Each name is subscribed as "/topics/" plus the name, so "global" becomes "/topics/global".
     */
    private static final String[] TOPICS = {"global"};

    public static final String REGISTRATION_COMPLETE = "WSGCMregistrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "WSGCMsentTokenToServer";

    public WSGCMRegistrationIntentService() {
        super(TAG);
        Log.i(TAG, "WSGCMRegistrationIntentService start ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken does network I/O and must not run on the main thread; onHandleIntent runs
            // on a worker thread.
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // Step 2: Send Registration Token to the server
            sendRegistrationToServer(token);

            // Step 3: Subscribe Registration Token to the topics
            subscribeTopics(token);

        } catch (Exception e) {
            Log.i(TAG, "Failed to complete token refresh", e);
            e.printStackTrace();

        }

    }

    private void sendRegistrationToServer(String token) {
        PnoteUtil.needReg = true;
        PnoteUtil.RegistrationId = token;

        // use current GUID and serverid to register again
        WSGCMService.instance().Regist_(PnoteUtil.GUID, PnoteUtil.SERVERID);
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);

        }
    }
}
