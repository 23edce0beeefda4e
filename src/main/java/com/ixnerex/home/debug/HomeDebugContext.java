/*
 * Declares an empty static hook for opening activity debug settings; calling it does nothing.
 */
package com.ixnerex.home.debug;

public class HomeDebugContext {

	public static void launchActivityDebugSettingsActivity(){
	}
}
