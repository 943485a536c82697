/*
 * Stand-in for Google Play Services' GooglePlayServicesUtil, written from the app's callers: here
 * Play services are always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * No error code other than SUCCESS is ever returned here, so none is recoverable.
	 */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}
}
