/*
 * Holds the app's own C2D_MESSAGE permission name as a string constant.
 */
package ar.com.zenvavik.futbolfan;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "ar.com.zenvavik.futbolfan.permission.C2D_MESSAGE";
	}
}
