/*
 * Stand-in for the InMobi ads SDK, written from the app's callers: initialize and setLogLevel do
 * nothing here, no ads are fetched.
 */
package com.inmobi.commons;

import android.content.Context;

public class InMobi {

	public enum LOG_LEVEL {
		DEBUG
	}

	public static void initialize(Context context, String appId) {
	}

	public static void setLogLevel(LOG_LEVEL nivel) {
	}
}
