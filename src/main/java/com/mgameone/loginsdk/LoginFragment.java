/*
 * Builds the login fragment's view and hands its two widgets to GameSDK's parts. The agreement
 * WebView goes to Layout, which later loads the URL from the server settings. The sign-in button
 * goes to the Google part, which starts sign-in from this fragment, so the result returns here.
 */
package com.mgameone.loginsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.common.SignInButton;

import generalClass.GameSDK;
import generalClass.MResource;

/** The login screen's content: the agreement page and the Google sign-in button. */
public class LoginFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		View view = inflater.inflate(MResource.getIdByName(context, "layout", "mgo_login_fragment"), container, false);
		GameSDK gameSDK = GameSDK.getInstance();
		// Views are found by name through MResource, so the app's layout must have an id
		// mgo_agreement that is a WebView; otherwise the cast fails.
		gameSDK.getLayout().setWebView((WebView) view.findViewById(MResource.getIdByName(context, "id", "mgo_agreement")));
		gameSDK.getGoogle().initSignIn(getActivity(), this, (SignInButton) view.findViewById(MResource.getIdByName(context, "id", "mgo_google_login")));
		return view;
	}

	/** Google's sign-in screen is the only one started from here. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are ignored; only the data intent is passed on.
		GameSDK.getInstance().getGoogle().handleSignInResult(data);
	}
}
