/*
 * Prepares every car API request before it executes: after the shared header setup it turns on
 * SSL, adds a fixed device header and the date through the mobile appender, then appends site and
 * language query parameters taken from the application. One shared instance is reached through
 * get.
 */
package com.ixnerex.cars.service;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class CarApiHeadersAppender extends AbstractApiHeadersAppender {

    private static final String  LANGUAGE_PARAM     = "language";
    private static final String  SITE_PARAM         = "site";
    private static final String  DEVICE_HEADER      = "device";
    private static final String  DEVICE_VALUE       = "AndroidApp";

    private final static CarApiHeadersAppender INSTANCE = new CarApiHeadersAppender();

    protected CarApiHeadersAppender() {}

    public static CarApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        httpService.setSsl(true);
        httpService.addHeader(DEVICE_HEADER, DEVICE_VALUE);
        MobileApiHeadersAppender.addDate(httpService);
    	final String countryCode = CoreAndroidApplication.get().getSite();
    	// The site parameter is added only when the application reports a site, while the language
    	// parameter is added unconditionally.
    	if ( countryCode != null ) {
    		httpService.addQueryParameter(SITE_PARAM, countryCode);
    	}

        httpService.addQueryParameter(LANGUAGE_PARAM, CoreAndroidApplication.get().getLanguage());
    }
    
    
}
