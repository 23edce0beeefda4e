/*
 * Request processor that adds a fixed X-Version header to each shopping API call just before it
 * executes. It does nothing on init or after the response, and one shared instance is returned by
 * get().
 */
package com.ixnerex.hotels.service.mobile.shopping;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;

public class MobileHotelShoppingApiHeadersAppender implements HttpServiceProcessor {

    private static final String X_VERSION = "X-Version";
    private static final String X_VERSION_CODE = "mapi-hotels-v3_1.1.0";

    private static final MobileHotelShoppingApiHeadersAppender INSTANCE = new MobileHotelShoppingApiHeadersAppender();

    public static MobileHotelShoppingApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void onInit(final HttpService httpService) {
        // NOOP
    }

    @Override
    public void beforeExecute(final HttpService httpService) {
        // Uses the same header name and code as the fulfillment appender, so both APIs receive the
        // same version value.
        httpService.addHeader(X_VERSION, X_VERSION_CODE);
    }

    @Override
    public void afterExecute(final HttpService httpService, final HttpResponseWrapper httpResponse) {
        // NOOP
    }
}
