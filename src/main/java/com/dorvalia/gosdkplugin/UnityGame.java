/*
 * Gives Unity one entry object that forwards each call to the GameSDK singleton, so all instances
 * share the same state. setGoogleBillingPayment must come before the billing setters and
 * startGoogleBilling, because they reach the payment through GameSDK. initFBSDK must come before
 * any Facebook result is passed on. Login starts with start or changeAcc, which store the plug-in
 * and open LoginActivity.
 */
package com.dorvalia.gosdkplugin;

import SDKList.GoogleProduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.mgameone.loginsdk.LoginActivity;

import galdeBex.GoogleBillingPayment;

import generalClass.GameInfo;
import generalClass.GameSDK;

import org.json.JSONException;

import unity_plugin.GoogleBillingPlugin;
import unity_plugin.IPlugin;

/** What the Unity activity hands to the SDK, through GameSDK. */
public class UnityGame {
	private final GameSDK gameSDK = GameSDK.getInstance();

	public void setContext(Context context) {
		gameSDK.setContext(context);
	}

	public void setActivity(Activity activity) {
		gameSDK.setActivity(activity);
	}

	public void setGoogleBillingPayment(GoogleBillingPayment googleBillingPayment) {
		// The payment gets its link back to the hub before it is stored, so it can call GameSDK
		// while billing runs.
		googleBillingPayment.setGameSDK(gameSDK);
		gameSDK.setGoogleBillingPayment(googleBillingPayment);
	}

	public GoogleBillingPayment getGoogleBillingPayment() {
		return gameSDK.getGoogleBillingPayment();
	}

	public void setBase64EncodedPublicKey(String base64EncodedPublicKey) {
		// Needs setGoogleBillingPayment first; otherwise the payment is null and this call throws.
		getGoogleBillingPayment().setBase64EncodedPublicKey(base64EncodedPublicKey);
	}

	public void setGoogleProduct(GoogleProduct googleProduct) {
		getGoogleBillingPayment().setGoogleProduct(googleProduct);
	}

	public void setGameInfo(GameInfo gameInfo) {
		gameSDK.setGameInfo(gameInfo);
	}

	public void startGoogleBilling(GoogleBillingPlugin plugin) {
		getGoogleBillingPayment().setGoogleBillingPlugin(plugin);
		try {
			// A JSONException here is only logged under DEBUG_MSG; the plug-in gets no answer
			// about it.
			getGoogleBillingPayment().setPayment();
		} catch (JSONException e) {
			Log.d("DEBUG_MSG", "JSONException : " + e);
		}
	}

	public void initFBSDK() {
		gameSDK.getMGOFacebook().setCallbackManager(new CallbackManager());
	}

	/** Hands the result to Facebook's callback manager; true when it was a Facebook screen's. */
	public boolean onFacebookActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		// Needs initFBSDK first, because the callback manager is created there.
		return gameSDK.getMGOFacebook().getCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	public void startStatistic(Intent intent, String from) {
		gameSDK.getStatistic().launch(intent, from);
	}

	/** Opens the login screen; its answer goes to the plug-in. */
	public void start(IPlugin plugin) {
		// The plug-in is stored before the screen opens, so the login flow can find it through
		// GameSDK when it answers.
		gameSDK.setIPlugin(plugin);
		gameSDK.getRedirect().redirectToNormalActivity(LoginActivity.class);
	}

	/** Forgets the saved login, then opens the login screen. */
	public void changeAcc(IPlugin plugin) {
		// The four login keys are set to "" rather than removed; the saved-login getters then read
		// "", just as with no login saved.
		for (String key : new String[] { "uid", "account", "token", "loginFrom" }) {
			gameSDK.setSaveInClient(key, "");
		}
		start(plugin);
	}
}
