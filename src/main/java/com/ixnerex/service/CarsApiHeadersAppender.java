/*
 * Singleton appender for cars API calls. After the superclass headers it forces SSL, sets a device
 * header and adds the date through MobileApiHeadersAppender. It then puts site and language query
 * parameters taken from the application.
 */
package com.ixnerex.service;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.service.mobile.MobileApiHeadersAppender;

public class CarsApiHeadersAppender extends AbstractApiHeadersAppender {

    private static final String DEVICE_HEADER = "device";
    private static final String DEVICE_VALUE = "AndroidApp";
    private static final String SITE_PARAM = "site";
    private static final String LANGUAGE_PARAM = "language";

    private static final CarsApiHeadersAppender INSTANCE = new CarsApiHeadersAppender();

    protected CarsApiHeadersAppender() {}

    public static CarsApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService webService) {
        super.beforeExecute(webService);

        webService.setSsl(true);
        webService.addHeader(DEVICE_HEADER, DEVICE_VALUE);

        MobileApiHeadersAppender.addDate(webService);

        String countryCode = AppLibApplication.get().getCountryCode();

        // The site parameter is skipped when no country code is known, while language is added
        // unconditionally.
        if (countryCode != null) {
            webService.addQueryParameter(SITE_PARAM, countryCode);
        }

        webService.addQueryParameter(LANGUAGE_PARAM, AppLibApplication.get().getLanguage());
    }

}
