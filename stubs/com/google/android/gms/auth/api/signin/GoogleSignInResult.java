package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services: the answer of the sign-in screen, with no account when it failed. */
public class GoogleSignInResult {
	private final GoogleSignInAccount account;

	GoogleSignInResult(GoogleSignInAccount account) {
		this.account = account;
	}

	public boolean isSuccess() { return account != null; }

	public GoogleSignInAccount getSignInAccount() { return account; }

	public String getStatus() { return isSuccess() ? "SUCCESS" : "SIGN_IN_FAILED"; }
}
