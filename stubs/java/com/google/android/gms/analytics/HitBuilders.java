/*
 * Stand-in for Google Analytics' HitBuilders, written from the app's callers: the event builder
 * fills a map with the Measurement Protocol keys (&t, &ec, &ea, &el, &ev).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder() {
			hit.put("&t", "event");
		}

		public EventBuilder setCategory(String categoria) {
			hit.put("&ec", categoria);
			return this;
		}

		public EventBuilder setAction(String accion) {
			hit.put("&ea", accion);
			return this;
		}

		public EventBuilder setLabel(String etiqueta) {
			hit.put("&el", etiqueta);
			return this;
		}

		public EventBuilder setValue(long valor) {
			hit.put("&ev", Long.toString(valor));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
