/*
 * Lists keys for site configuration values: a text size and a no-interest label.
 */
package com.ixnerex.checkout.util;

public enum SiteConfigurationConstants {

    ANDROID_CFT_TEXT_SIZE,
    NO_INTEREST_LABEL;

}
