package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for Google Play services' sign-in button: a FrameLayout holding a TextView. */
public class SignInButton extends FrameLayout {
	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new TextView(context));
	}
}
