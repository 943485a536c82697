/*
 * Stand-in for Google Analytics' Logger, written from the app's callers: the level is accepted and
 * nothing is logged.
 */
package com.google.android.gms.analytics;

public class Logger {

	public static class LogLevel {
		public static final int VERBOSE = 0;
	}

	public void setLogLevel(int nivel) {
	}
}
