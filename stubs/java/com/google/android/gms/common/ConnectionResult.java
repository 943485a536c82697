/*
 * Stand-in for Google Play Services' ConnectionResult, written from the app's callers: only the
 * SUCCESS code they compare against.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
