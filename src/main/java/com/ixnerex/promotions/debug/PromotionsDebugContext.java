package com.ixnerex.promotions.debug;

public class PromotionsDebugContext {

	/**
	 * The release build has no promotions debug settings, so this does nothing.
	 */
	public static void launchActivityDebugSettingsActivity() {
	}
}
