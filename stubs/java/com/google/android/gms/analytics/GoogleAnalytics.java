/*
 * Stand-in for Google Analytics' GoogleAnalytics, written from the app's callers: one shared
 * instance that hands out trackers; nothing is dispatched anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instancia;

	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instancia == null) {
			instancia = new GoogleAnalytics();
		}
		return instancia;
	}

	public void setLocalDispatchPeriod(int segundos) {
	}

	public void setDryRun(boolean dryRun) {
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
