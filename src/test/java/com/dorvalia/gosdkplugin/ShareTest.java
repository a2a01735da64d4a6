package com.dorvalia.gosdkplugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import static com.dorvalia.gosdkplugin.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	MGONativeActivity game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(MGONativeActivity.class).setup().get();
	}

	/** Shares on Facebook and answers as Facebook's share screen would. */
	String facebook(int resultCode, Intent answer) {
		// Arguments are image URL, description, link, title. The checks below find the third as
		// the link and the second as the description.
		game.FacebookShare(new String[] { "http://game/image.png", "Come and play", "http://game/invite", "Warlocks" });
		Intent share = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("http://game/invite", share.getParcelableExtra("link").toString());
		assertEquals("Come and play", share.getStringExtra("description"));
		shadowOf(game).receiveResult(share, resultCode, answer);
		// Each share adds one message, so its reply is the last one.
		return unity().get(unity().size() - 1);
	}

	@Test
	public void facebookShareAnswers() {
		assertEquals("GameMain.HandleGOFacebookShareReply success", facebook(Activity.RESULT_OK, new Intent().putExtra("post_id", "p1")));
		assertEquals("GameMain.HandleGOFacebookShareReply cancel", facebook(Activity.RESULT_CANCELED, null));
		// An error_message extra wins even with RESULT_OK. The reply carries the exception's
		// toString, class name included.
		assertEquals("GameMain.HandleGOFacebookShareReply com.facebook.FacebookException: no network",
				facebook(Activity.RESULT_OK, new Intent().putExtra("error_message", "no network")));
	}

	@Test
	public void lineShareOpensLine() {
		ComponentName line = new ComponentName("line.app", "line.app.Share");
		ShadowPackageManager packages = shadowOf(game.getPackageManager());
		// An activity with a VIEW, DEFAULT, scheme "line" filter makes the share intent
		// resolvable, which is how LINE counts as installed.
		packages.addActivityIfNotPresent(line);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("line");
		packages.addIntentFilterForActivity(line, filter);
		game.LineShare(new String[] { "Come and play" });
		// The message text is percent-encoded into the URI: "Come and play" becomes
		// Come%20and%20play.
		assertEquals("line://msg/text/Come%20and%20play", shadowOf(game).getNextStartedActivity().getDataString());
		assertEquals("[GameMain.HandleGOLineShareReply success]", unity().toString());
	}

	@Test
	public void lineNotInstalled() {
		// With no activity for the line scheme, nothing starts and Unity gets the not-installed
		// reply.
		game.LineShare(new String[] { "Come and play" });
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals("[GameMain.HandleGOLineShareReply LINE is not installed]", unity().toString());
	}

	@Test
	public void otherResultIsLeftToTheBillingHelper() {
		game.GetInventory(new String[] { "gem1" });
		shadowOf(Looper.getMainLooper()).idle();
		// This request code is not the share dialog's, so the Facebook path sends nothing. The
		// only message is the one from GetInventory.
		game.onActivityResult(10001, Activity.RESULT_OK, null);
		assertEquals(1, unity().size());
	}
}
