/*
 * Builds the user agent parameter string: fields separated by semicolons inside parentheses,
 * covering device, platform version, locale, app version, device type, installation source and an
 * optional tracker id.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;

public class UserAgentGenerator {

    private static String CPU_ANDROID = "CPU Android";
    private static String DESPEGAR_APP = "Despegar App";
    private static String SCREEN_SIZE = "Screen Size";

    /**
     * Example shape: "(Device; CPU Android 9; es-ar; <app label> 1.2.3; Screen Size phone; store;
     * tracker)". The locale is pt-br when the app context flag is set, otherwise "es-" plus the
     * lowercased country code. With a blank code and the flag unset the locale slot stays empty,
     * leaving "; ; ".
     */
    public static String buildUserAgentParameters(final String countryCode) {
        final String installationSource = AbstractApplication.get().getInstallationSource();

        final StringBuilder builder = new StringBuilder();
        builder.append('(');
        builder.append(Sanitizer.plainString(AndroidUtils.getDeviceName()));
        builder.append("; " + CPU_ANDROID + " ");
        builder.append(AndroidUtils.getPlatformVersion());
        builder.append("; ");
        if (CoreAndroidApplication.get().getAppContext().isDecolar()) {
            builder.append("pt-br");
        } else if (StringUtils.isNotBlank(countryCode)) {
            builder.append("es-");
            builder.append(countryCode.toLowerCase());
        }

        builder.append("; " + DESPEGAR_APP + " ");
        builder.append(AppUtils.getVersionName());
        builder.append("; " + SCREEN_SIZE + " ");
        builder.append(AndroidUtils.getDeviceType());
        builder.append("; " + installationSource);

        final String upaTrackerId = UpaContext.get().getSafeUpaTrackerId();
        // The tracker field and its separator are added only when an id exists, so the string has
        // one field fewer without it.
        if (upaTrackerId != null) {
            builder.append("; " + upaTrackerId);
        }

        builder.append(')');

        return builder.toString();
    }
}
