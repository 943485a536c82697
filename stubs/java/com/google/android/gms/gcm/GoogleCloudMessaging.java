/*
 * Stand-in for Google Play Services' GoogleCloudMessaging, written from the app's callers: register
 * answers, without any network, an id made from the package name and the sender ids, always the
 * same for the same input.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Returns the registration id for this package and these senders.
	 */
	public String register(String... senderIds) throws IOException {
		String entrada = context.getPackageName() + Arrays.toString(senderIds);
		return UUID.nameUUIDFromBytes(entrada.getBytes("UTF-8")).toString();
	}
}
