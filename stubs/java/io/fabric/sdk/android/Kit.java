/*
 * Stand-in for Fabric's Kit, written from the app's callers: only the type that Fabric.with takes.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
