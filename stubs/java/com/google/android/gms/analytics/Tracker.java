/*
 * Stand-in for Google Analytics' Tracker, written from the app's callers: send keeps each hit in
 * memory, in hitsEnviados, so that the usage events can be checked.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

	/**
	 * Hits sent so far, oldest first.
	 */
	public final List<Map<String, String>> hitsEnviados = new ArrayList<Map<String, String>>();

	public void setAppName(String appName) {
	}

	public void enableAdvertisingIdCollection(boolean habilitar) {
	}

	public void enableAutoActivityTracking(boolean habilitar) {
	}

	public void send(Map<String, String> hit) {
		hitsEnviados.add(hit);
	}
}
