package com.facebook;

/** Stand-in for the Facebook SDK: the answer of a Facebook screen. */
public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
