/*
 * Sets up every hotel API request with the app's site and language. On init it sets the user agent
 * and an upper-cased country query parameter from the site, adds the language parameter and turns
 * on SSL. Before each request it first runs the parent mobile headers appender's logic. A single
 * shared instance is reached through get().
 */
package com.ixnerex.hotels.service.api;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UserAgentGenerator;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class HotelApiMainHeaderAppender extends MobileApiHeadersAppender {

    private static final MobileApiHeadersAppender INSTANCE = new HotelApiMainHeaderAppender();

    public static MobileApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void onInit(HttpService httpService) {
        String countryCode = CoreAndroidApplication.get().getSite();
        // With no site, neither the user agent nor the country parameter is set, but the language
        // parameter and SSL still are.
        if (countryCode != null) {
            httpService.setUserAgent(UserAgentGenerator.buildUserAgentParameters(countryCode));
            // A site of "ar" becomes the country parameter "AR".
            httpService.addQueryParameter("country", countryCode.toUpperCase());
        }
        httpService.addQueryParameter("language", CoreAndroidApplication.get().getLanguage());
        httpService.setSsl(true);
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);

        // UPA tracking (only for non-production environments)
        if (!AbstractApplication.get().getAppContext().isProductionEnvironment() &&
                !"UNSET".equals("UNSET")) {
            httpService.addHeader("X-UpaId", "UNSET");
        }
    }
}
