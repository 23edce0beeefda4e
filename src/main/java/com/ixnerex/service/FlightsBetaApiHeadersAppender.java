package com.ixnerex.service;

import com.ixnerex.commons.java.http.HttpService;

/**
 * Adds to each request the headers required by the ApiV1, plus the header that selects the beta flights version.
 */
public class FlightsBetaApiHeadersAppender extends ApiV1HeadersAppender {

    public static final String X_VERSION_OVERRIDE_VALUE = "chas-flight=beta";

    public static final String X_VERSION_OVERRIDE_NAME = "X-Version-Override";

    private static final FlightsBetaApiHeadersAppender INSTANCE = new FlightsBetaApiHeadersAppender();

    public static FlightsBetaApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService webService) {
        // The base ApiV1 headers go first, and the override header is added on top of them, not in
        // their place.
        super.beforeExecute(webService);
        webService.addHeader(X_VERSION_OVERRIDE_NAME, X_VERSION_OVERRIDE_VALUE);
    }

}
