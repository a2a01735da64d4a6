package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' sign-in: the intent opens Google's sign-in screen, which
 * answers through onActivityResult with the account's "id" and "idToken" extras.
 */
public class GoogleSignInApi {
	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
				.putExtra("serverClientId", client.getSignInOptions().serverClientId);
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		String id = data == null ? null : data.getStringExtra("id");
		return new GoogleSignInResult(id == null ? null : new GoogleSignInAccount(id, data.getStringExtra("idToken")));
	}
}
