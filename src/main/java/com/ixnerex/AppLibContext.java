/*
 * Derives language and feature flags for the app: Portuguese when isDecolar() is true and Spanish
 * otherwise, with Adjust and UPA toggles read from build config values.
 */
package com.ixnerex;

import com.ixnerex.core.CoreApplicationContext;

public class AppLibContext extends CoreApplicationContext {

    private static final String LANGUAGE_CODE_ES = "es";
    private static final String LANGUAGE_CODE_PT = "pt";

    public String getLanguageCode() {
        return isDecolar() ? LANGUAGE_CODE_PT : LANGUAGE_CODE_ES;
    }

    public Boolean isAdjustEnabled() {
        return (Boolean) getBuildConfigValue("ADJUST_ENABLED");
    }

    public Boolean isUpaEnabled() {
        return (Boolean) getBuildConfigValue("UPA_ENABLED");
    }

    @Override
    public String getAppInviteDeeplink() {
            // The invite deeplink picks one of two fixed site roots using the same isDecolar()
            // check.
            return isDecolar() ? "http://www.decolar.com/" : "http://www.ixnerex.com/";
    }
}
