package com.dorvalia.warlocksz;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * Push: keeps the running game's activity, registers this device on the push server and shows
 * the notifications.
 */
public class WSGCMService {
	public static final String TAG = "WSGCM";
	private static final WSGCMService instance = new WSGCMService();
	private Activity activity;

	public static WSGCMService instance() {
		return instance;
	}

	/** Keeps the game's activity and starts the registration. */
	public void InitWGCMService(Activity activity) {
		this.activity = activity;
		activity.startService(new Intent(activity, WSGCMRegistrationIntentService.class));
	}

	/** Registers the player's GUID and server once the token is known; until then the registration waits. */
	public void Regist_(String guid, String serverId) {
		PnoteUtil.GUID = guid;
		PnoteUtil.SERVERID = serverId;
		PnoteUtil.needReg = guid == null || PnoteUtil.RegistrationId == null;
		if (!PnoteUtil.needReg) PnoteUtil.register();
	}

	/** True while the game runs. */
	public boolean WS_receivedNotification(String data) {
		Log.i(TAG, "notification data: " + data);
		return activity != null && !activity.isFinishing();
	}

	/** Shows the alert; a tap opens the game with launch, mid and the extras. */
	public static void WS_generateNotification(Context context, String alert, String launch, String mid, String sound, Bundle extras) {
		Intent open = new Intent(context, CustomUnityPlayerNativeActivity.class).putExtra("launch", launch).putExtra("mid", mid);
		if (extras != null) open.putExtras(extras);
		PendingIntent tap = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new NotificationCompat.Builder(context, TAG)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(alert)
				.setSound(sound == null ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(sound))
				.setContentIntent(tap)
				.setAutoCancel(true)
				.build();
		manager.notify(AlarmManagerRecv.NOTIFICATION_ID, notification);
	}
}
