package com.ixnerex.travelkit.debug;

public class TravelKitDebugContext {

	/**
	 * The release build has no travel kit debug settings, so this does nothing.
	 */
	public static void launchActivityDebugSettingsActivity() {
	}
}
