package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.facebook.share.Sharer;

/**
 * Stand-in for the Facebook SDK: turns the result of a Facebook screen into the callback that was
 * registered for its request code. An "error_message" extra is an error, RESULT_OK a success with
 * the "post_id" extra, anything else a cancel.
 */
public class CallbackManager {
	private final SparseArray<FacebookCallback<Sharer.Result>> callbacks = new SparseArray<>();

	public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
		callbacks.put(requestCode, callback);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookCallback<Sharer.Result> callback = callbacks.get(requestCode);
		if (callback == null) return false;
		String error = data == null ? null : data.getStringExtra("error_message");
		if (error != null) callback.onError(new FacebookException(error));
		else if (resultCode == Activity.RESULT_OK) callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
		else callback.onCancel();
		return true;
	}
}
