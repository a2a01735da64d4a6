package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for Google Play services' Instance ID: this app instance's id, made once, gives its tokens. */
public class InstanceID {
	private static final String id = UUID.randomUUID().toString();

	public static InstanceID getInstance(Context context) {
		return new InstanceID();
	}

	public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
		return authorizedEntity + ":" + scope + ":" + id;
	}
}
