/*
 * Stand-in for Fabric, written from the app's callers: with starts nothing, so no kit reports
 * anything here.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Kit... kits) {
	}
}
