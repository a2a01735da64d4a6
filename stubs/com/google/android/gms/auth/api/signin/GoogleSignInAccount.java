package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services: the signed-in account. */
public class GoogleSignInAccount {
	private final String id, idToken;

	GoogleSignInAccount(String id, String idToken) {
		this.id = id;
		this.idToken = idToken;
	}

	public String getId() { return id; }

	public String getIdToken() { return idToken; }
}
