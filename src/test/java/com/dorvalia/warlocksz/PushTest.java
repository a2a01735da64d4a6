/*
 * Tests the push path. GCMListenerService turns a message into a notification. AlarmManagerRecv
 * notifies only when the game is not running. Opening the game with a "mid" extra counts it
 * through /pnote/count and starts WSGCMRegistrationIntentService. Registration sends the token
 * once a GUID is known. Both services and the alarm share one notification id, and the tap must
 * open CustomUnityPlayerNativeActivity.
 */
package com.dorvalia.warlocksz;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

import static com.dorvalia.gosdkplugin.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * JUnit makes a new instance for each test, so these fields belong to that test's application.
	 */
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void start() throws Exception {
		startServer();
		GameServer.requests.clear();
		// PnoteUtil's GUID and RegistrationId are static, so they are reset here. Otherwise a GUID
		// from one test would let another send its registration at once.
		PnoteUtil.GUID = PnoteUtil.RegistrationId = null;
	}

	/** The tap of the notification shown, or null when none is. */
	Intent shownTap(String text) {
		Notification shown = shadowOf(notifications).getNotification(AlarmManagerRecv.NOTIFICATION_ID);
		if (shown == null) return null;
		assertEquals("WarlocksZ", shadowOf(shown).getContentTitle().toString());
		assertEquals(text, shadowOf(shown).getContentText().toString());
		// The saved intent is the one the notification's PendingIntent wraps, so it is what a tap
		// would start.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(CustomUnityPlayerNativeActivity.class.getName(), tap.getComponent().getClassName());
		return tap;
	}

	@Test
	public void messageShowsANotificationThatOpensTheGame() {
		Intent message = new Intent().putExtra("alert", "Boss appeared").putExtra("launch", "boss").putExtra("mid", "m1");
		Robolectric.buildService(GCMListenerService.class, message).create().startCommand(0, 1);
		Intent tap = shownTap("Boss appeared");
		assertEquals("boss", tap.getStringExtra("launch"));
		assertEquals("m1", tap.getStringExtra("mid"));
		// The first notification is cancelled, so the null below shows that an empty alert shows
		// nothing.
		notifications.cancelAll();
		Robolectric.buildService(GCMListenerService.class, message.putExtra("alert", "")).create().startCommand(0, 2);
		assertNull(shownTap(""));
	}

	@Test
	public void alarmNotifiesOnlyWhenTheGameIsNotRunning() {
		Activity game = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
		WSGCMService.instance().InitWGCMService(game);
		Intent alarm = new Intent().putExtra("data", "energy").putExtra("subtitle", "Energy is full").putExtra("mid", "m2");
		// The game activity is set up and WSGCMService is initialised with it, so the alarm must
		// not notify. After finish the same alarm must notify.
		new AlarmManagerRecv().onReceive(app, alarm);
		assertNull(shownTap(""));
		game.finish();
		new AlarmManagerRecv().onReceive(app, alarm);
		assertEquals("m2", shownTap("Energy is full").getStringExtra("mid"));
	}

	@Test
	public void tapCountsTheMessageAndStartsRegistration() throws Exception {
		// Both game activities must behave the same, so each is checked in turn with fresh server
		// requests.
		for (Class<? extends Activity> game : new Class[] { CustomUnityPlayerNativeActivity.class, CustomUnityPlayerActivity.class }) {
			GameServer.requests.clear();
			ActivityController<? extends Activity> running = Robolectric.buildActivity(game, new Intent(app, game).putExtra("mid", "m3")).setup();
			idleUntil(() -> request("/pnote/count") != null);
			assertEquals("m3", request("/pnote/count").getString("mid"));
			assertEquals(WSGCMRegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			// a resume reads the same intent again and a new intent comes on its own: each mid counts once
			running.pause().resume().newIntent(new Intent(app, game).putExtra("mid", "m4")).pause().resume();
			idleUntil(() -> "m4".equals(request("/pnote/count").optString("mid")));
			// The pause, resume and new-intent round must start the registration service exactly
			// once more, not once per resume.
			assertNotNull(shadowOf(app).getNextStartedService());
			assertNull(shadowOf(app).getNextStartedService());
		}
	}

	@Test
	public void registrationSendsTheTokenOnceTheGuidIsKnown() throws Exception {
		WSGCMRegistrationIntentService service = Robolectric.buildService(WSGCMRegistrationIntentService.class).create().get();
		// With no GUID known yet, the token cannot be sent, so handling only sets needReg.
		service.onHandleIntent(new Intent());
		assertTrue(PnoteUtil.needReg);
		assertTrue(ShadowLog.getLogsForTag("GCM").get(0).msg.endsWith(" /topics/global"));
		// Once Regist_ supplies the GUID, the pending registration goes out with the token stored
		// in RegistrationId.
		WSGCMService.instance().Regist_("guid1", "s1");
		assertFalse(PnoteUtil.needReg);
		idleUntil(() -> request("/pnote/register") != null);
		assertEquals(PnoteUtil.RegistrationId, request("/pnote/register").getString("token"));
		assertEquals("guid1", request("/pnote/register").getString("guid"));
		GameServer.requests.clear();
		// Now that the GUID is known, a new registration sends at once and never sets needReg.
		service.onHandleIntent(new Intent());
		assertFalse(PnoteUtil.needReg);
		idleUntil(() -> request("/pnote/register") != null);
	}

	@Test
	public void tokenRefreshRegistersAgainAndTellsAppsFlyer() {
		Robolectric.buildService(WSGCMMyInstanceIDListenerService.class).create().startCommand(0, 1);
		assertEquals(WSGCMRegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The token is InstanceID's authorised entity and scope joined by colons.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(0).msg.startsWith("updateServerUninstallToken YOUR_GCM_SENDER_ID:GCM:"));
	}
}
