package com.dorvalia.gosdkplugin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import generalClass.GameSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

import static com.dorvalia.gosdkplugin.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MGONativeActivityTest {
	ActivityController<MGONativeActivity> controller;
	MGONativeActivity activity;

	@Before
	public void start() throws Exception {
		startServer();
		// Cleared after startServer but before the activity is built. Requests left by earlier
		// tests are dropped, while requests made during this test's setup are kept and counted.
		GameServer.requests.clear();
		controller = Robolectric.buildActivity(MGONativeActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void lifeRunsTheSdkAndKeepsTheActivityAlive() {
		assertSame(activity, GameSDK.getInstance().getContext());
		// Exactly one startTracking line is expected, so setup must start tracking once and only
		// once.
		assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").stream().filter(l -> l.msg.startsWith("startTracking")).count());
		assertEquals("activateApp com.dorvalia.warlocksz", ShadowLog.getLogsForTag("Facebook").get(0).msg);
		activity.onWindowFocusChanged(true);
		assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility());

		// A back press must start the home screen rather than finish the activity, so the game
		// stays alive.
		activity.onBackPressed();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());

		// GetInventory is called before destroy, so the null below shows that onDestroy released
		// the billing helper.
		activity.GetInventory(new String[] { "gem1" });
		controller.pause().stop().destroy();
		assertNull(activity.googleBillingPayment.getIabHelper());
	}

	@Test
	public void urlSchemeReachesUnity() throws Exception {
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("warlocks://gift/7")));
		// An intent without data must add nothing: only the first intent's URL may reach Unity.
		controller.newIntent(new Intent());
		assertEquals("[GameMain.HandleURLSchemeReply warlocks://gift/7]", unity().toString());
		idleUntil(() -> GameServer.requests.size() == 2);
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.optString("from").equals("onNewIntent") && r.optString("data").equals("warlocks://gift/7")));
	}

	@Test
	public void setupRecordsTheLaunchOnceAsFirst() throws Exception {
		// The first Setup must record the launch with from "onCreate" and firstLaunch true. It
		// must also keep "123" as appID. A second Setup records again, and that record must say
		// firstLaunch false.
		activity.Setup("123");
		idleUntil(() -> request("/statistic") != null);
		assertEquals("onCreate", request("/statistic").optString("from"));
		assertTrue(request("/statistic").optBoolean("firstLaunch"));
		assertEquals("123", activity.appID);
		activity.Setup("123");
		idleUntil(() -> GameServer.requests.size() == 2);
		assertFalse(request("/statistic").optBoolean("firstLaunch"));
	}

	@Test
	public void permissionAnswers() {
		// Expected trace: type 0, with storage already granted, answers GRANTED without asking.
		// Type 2 asks with request code 2. Its answers then give GRANTED, then ALAWAYS_DENIED when
		// denied while no rationale is to be shown, then DENIED once a rationale is to be shown.
		// The fifth message, DENIED, comes from the remaining calls.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.GrantPermission(activity, 0);
		activity.GrantPermission(activity, 2);
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(2, new String[0], new int[] { PackageManager.PERMISSION_GRANTED });
		activity.onRequestPermissionsResult(2, new String[0], new int[] { PackageManager.PERMISSION_DENIED });
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		activity.onRequestPermissionsResult(2, new String[0], new int[] { PackageManager.PERMISSION_DENIED });
		activity.onRequestPermissionsResult(1, new String[0], new int[] { PackageManager.PERMISSION_GRANTED });
		activity.GrantPermission(activity, 7);
		String p = "PermissionGranter.permissionRequestCallbackInternal PERMISSION_";
		assertEquals("[" + p + "GRANTED, " + p + "GRANTED, " + p + "ALAWAYS_DENIED, " + p + "DENIED, " + p + "DENIED]", unity().toString());
	}
}
