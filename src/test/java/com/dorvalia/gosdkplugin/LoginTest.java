/*
 * Drives the login flow in Robolectric against a local GameServer. Each test builds
 * MGONativeActivity, takes the intent it started, builds LoginActivity from that intent, and idles
 * the main looper until the server replies are handled. Google sign-in is simulated by feeding a
 * result back to the login screen. The checks read the messages sent to Unity, the saved login and
 * the toasts.
 */
package com.dorvalia.gosdkplugin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.mgameone.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.MResource;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

import static com.dorvalia.gosdkplugin.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	MGONativeActivity game;

	@Before
	public void start() throws Exception {
		startServer();
		// Each test starts with the Google button allowed; forceGGHiddenHidesTheButton changes
		// this before it opens the screen.
		GameServer.settings.put("forceGGHidden", false);
		game = Robolectric.buildActivity(MGONativeActivity.class).setup().get();
	}

	LoginActivity open(Runnable call) throws Exception {
		call.run();
		Intent intent = shadowOf(game).getNextStartedActivity();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Waiting for the agreement URL means the settings reply has come back and been rendered
		// before any check runs.
		idleUntil(() -> shadowOf((WebView) view(login, "mgo_agreement")).getLastLoadedUrl() != null);
		return login;
	}

	View view(Activity activity, String name) {
		return activity.findViewById(MResource.getIdByName(activity, "id", name));
	}

	void signIn(LoginActivity login, int resultCode, String token) {
		view(login, "mgo_google_login").performClick();
		// The click must start Google's sign-in for a result; receiveResult then hands that result
		// back to the screen.
		Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.getAction());
		// A null token sends no data intent. Otherwise the account id "g42" and the given idToken
		// travel as extras.
		shadowOf(login).receiveResult(google, resultCode, token == null ? null : new Intent().putExtra("id", "g42").putExtra("idToken", token));
	}

	@Test
	public void loginAnswersUnityWithTheGoogleAccount() throws Exception {
		LoginActivity login = open(game::Login);
		assertEquals(GameServer.settings.getString("agreementUrl"), shadowOf((WebView) view(login, "mgo_agreement")).getLastLoadedUrl());
		signIn(login, Activity.RESULT_OK, "id-token");
		idleUntil(() -> !unity().isEmpty());
		JSONObject reply = new JSONObject(unity().get(0).replace("GameMain.HandleGOLoginReply ", ""));
		// The game account joins the login type and the Google id: "104" and "g42" give "104_g42".
		assertEquals("104_g42", reply.getString("gameacc"));
		assertEquals("google", reply.getString("source"));
		assertEquals(GameSDK.getInstance().getMgoUid(), reply.getString("uid"));
		assertEquals("0", reply.getString("server"));
		// After the reply, the login screen must have started the game's activity again.
		assertEquals(MGONativeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.startsWith("trackEvent gg_login")));
	}

	@Test
	public void savedLoginGoesStraightToTheGame() throws Exception {
		// A saved uid alone makes the login screen skip sign-in and answer Unity with that uid.
		GameSDK.getInstance().setSaveInClient("uid", "1007");
		game.Login();
		Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		idleUntil(() -> !unity().isEmpty());
		assertTrue(unity().get(0).contains("\"uid\":\"1007\""));
	}

	@Test
	public void changeAccForgetsTheLoginAndShowsTheScreen() throws Exception {
		GameSDK.getInstance().setSaveInClient("uid", "1007");
		LoginActivity login = open(game::ChangeAcc);
		assertEquals(View.VISIBLE, view(login, "mgo_google_login").getVisibility());
		assertEquals("", GameSDK.getInstance().getMgoUid());
		// ChangeAcc empties the uid before the screen opens, so no automatic reply reaches Unity.
		assertTrue(unity().isEmpty());
	}

	@Test
	public void forceGGHiddenHidesTheButton() throws Exception {
		GameServer.settings.put("forceGGHidden", true);
		assertEquals(View.GONE, view(open(game::Login), "mgo_google_login").getVisibility());
	}

	@Test
	public void failedSignInAndRefusalSendNothing() throws Exception {
		LoginActivity login = open(game::Login);
		signIn(login, Activity.RESULT_CANCELED, null);
		// Neither the cancelled result nor the empty token may reach Unity; the latest toast must
		// be the missing-token one.
		signIn(login, Activity.RESULT_OK, "");
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Sign-in token missing", ShadowToast.getTextOfLatestToast());
		assertTrue(unity().isEmpty());
	}

	@Test
	public void backSendsEmpty() throws Exception {
		open(game::Login).onBackPressed();
		// The empty reply shows as the method name followed by an empty message.
		assertEquals("[GameMain.HandleGOLoginReply ]", unity().toString());
	}
}
