package com.ixnerex.packages.debug;

/**
 * Debug hooks of the module. Like those of the other modules, the release build has no debug
 * settings screen, so there is nothing to launch.
 */
public class PackagesDebugContext {

	public static void launchActivityDebugSettingsActivity() {
	}
}
