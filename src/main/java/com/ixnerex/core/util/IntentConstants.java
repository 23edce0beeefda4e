/*
 * Holds the Intent extra key for passing the current configuration.
 */
package com.ixnerex.core.util;

public class IntentConstants {

    @Deprecated
    public static final String CURRENT_CONFIGURATION_EXTRA = "currentConfiguration";
}
