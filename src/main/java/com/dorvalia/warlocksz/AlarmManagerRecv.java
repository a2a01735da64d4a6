/*
 * Receives an alarm broadcast and hands its "data" extra to WSGCMService; a notification built
 * from the "subtitle" extra, carrying the whole extras bundle, is posted only when that call
 * returns false.
 */
package com.dorvalia.warlocksz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AlarmManagerRecv extends BroadcastReceiver {
	static final String TAG = "WSGCM";
	public static final int NOTIFICATION_ID = 101;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The intent must carry extras; when it carries none, getExtras() returns null.
		Bundle extras = intent.getExtras();
		Log.i(TAG, "Recieved broadcast. ");
		boolean isRun = WSGCMService.instance().WS_receivedNotification(extras.getString("data"));
		if (isRun){
			Log.i(TAG, " notification got while running");
		}else{
			Log.i(TAG, "Recieved broadcast. I:" + extras.getString("subtitle"));
			WSGCMService.WS_generateNotification(context, extras.getString("subtitle"), null, null, null, extras);
			
		}
	}
}
