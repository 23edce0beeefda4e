package com.ixnerex.checkout.debug;

public class CheckoutDebugContext {

	/**
	 * The release build has no checkout debug settings, so this does nothing.
	 */
	public static void launchActivityDebugSettingsActivity() {
	}
}
