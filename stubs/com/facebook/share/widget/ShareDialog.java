package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK: starts Facebook's share screen for a result; the callback
 * manager turns that result into the registered callback.
 */
public class ShareDialog {
	public static final int REQUEST_CODE = 0xface;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback);
	}

	public void show(ShareLinkContent content) {
		Intent intent = new Intent("com.facebook.platform.SHARE")
				.putExtra("link", content.getContentUrl())
				.putExtra("title", content.getContentTitle())
				.putExtra("description", content.getContentDescription())
				.putExtra("image", content.getImageUrl());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
