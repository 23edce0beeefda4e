/*
 * Offers one static debug-settings launch method; its body is empty, so each call does nothing.
 */
package com.ixnerex.communications.debug;

public class CommunicationsDebugContext {

    public static void launchActivityDebugSettingsActivity() {
    }

}
