package com.ixnerex.shopping.debug;

public class ShoppingDebugContext {

	/**
	 * The release build has no shopping debug settings, so this does nothing.
	 */
	public static void launchActivityDebugSettingsActivity() {
	}
}
