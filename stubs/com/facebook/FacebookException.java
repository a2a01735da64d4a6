package com.facebook;

/** Stand-in for the Facebook SDK: the error that a Facebook screen answers with. */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
