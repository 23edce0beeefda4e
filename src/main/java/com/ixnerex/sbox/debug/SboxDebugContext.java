/*
 * Holds the debug-settings launch hook; its body is empty, so calling it does nothing.
 */
package com.ixnerex.sbox.debug;

public class SboxDebugContext {

    public static void launchActivityDebugSettingsActivity() {
    }

}
