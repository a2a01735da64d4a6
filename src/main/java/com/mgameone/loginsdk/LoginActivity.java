package com.mgameone.loginsdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import generalClass.GameSDK;
import generalClass.MResource;

/**
 * The login screen: it is GameSDK's context while it shows, holds the login fragment and renders
 * the game's settings from the server.
 */
public class LoginActivity extends FragmentActivity {
	private final GameSDK gameSDK = GameSDK.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSDK.setContext(this);
		setContentView(MResource.getIdByName(this, "layout", "mgo_login"));
		gameSDK.getRedirect().redirectToFragment(new LoginFragment(), MResource.getIdByName(this, "id", "mgo_login_container"), "login");
		gameSDK.loadSettings();
	}

	/** Back returns to the game with no login. */
	@Override
	public void onBackPressed() {
		gameSDK.getRedirect().redirectToPrevious();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameSDK.setContext(gameSDK.getActivity());
	}
}
