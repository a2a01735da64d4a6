package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services: what the sign-in asks for. */
public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
	boolean email, id;
	String serverClientId;

	public static class Builder {
		private final GoogleSignInOptions options = new GoogleSignInOptions();

		public Builder(GoogleSignInOptions from) {
			options.email = from.email;
			options.id = from.id;
		}

		public Builder requestEmail() { options.email = true; return this; }

		public Builder requestId() { options.id = true; return this; }

		public Builder requestIdToken(String serverClientId) { options.serverClientId = serverClientId; return this; }

		public GoogleSignInOptions build() { return options; }
	}
}
