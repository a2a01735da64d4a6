package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Stand-in for Google Play services' client: it keeps the sign-in options. */
public class GoogleApiClient {
	private GoogleSignInOptions signInOptions;

	public GoogleSignInOptions getSignInOptions() {
		return signInOptions;
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		/**
		 * The api argument is ignored; only the options are kept.
		 */
		public Builder addApi(String api, GoogleSignInOptions options) {
			client.signInOptions = options;
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}
}
