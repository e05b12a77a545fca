/*
 * Thin static wrappers for the analytics session: startLoging builds the agent for a context and
 * key, and stopLoging ends the session.
 */
package com.dradetor.mobile.register.common.libary;

import android.content.Context;

import com.flurry.android.FlurryAgent;

/**
 * Starts and ends the Flurry analytics session.
 */
public class FlurryHelper {

	public static void startLoging( Context context, String key ){
		new FlurryAgent.Builder().build( context, key );
	}

	public static void stopLoging( Context context ){
		FlurryAgent.onEndSession( context );
	}
}
