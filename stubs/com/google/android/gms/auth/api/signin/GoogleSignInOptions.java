package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services: what the sign-in asks for; the stand-in's screen always gives the id and id token. */
public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
	String serverClientId;

	public static class Builder {
		private final GoogleSignInOptions options = new GoogleSignInOptions();

		public Builder(GoogleSignInOptions from) {
		}

		public Builder requestEmail() { return this; }

		public Builder requestId() { return this; }

		public Builder requestIdToken(String serverClientId) { options.serverClientId = serverClientId; return this; }

		public GoogleSignInOptions build() { return options; }
	}
}
