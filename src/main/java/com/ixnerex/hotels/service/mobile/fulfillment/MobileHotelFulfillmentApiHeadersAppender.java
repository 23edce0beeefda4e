/*
 * Request processor that adds a fixed X-Version header to each fulfillment API call just before it
 * executes. The init and after-execute hooks do nothing, and a single shared instance is reached
 * through get().
 */
package com.ixnerex.hotels.service.mobile.fulfillment;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;

public class MobileHotelFulfillmentApiHeadersAppender implements HttpServiceProcessor {

    private static final String X_VERSION = "X-Version";
    private static final String X_VERSION_CODE = "mapi-hotels-v3_1.1.0";

    private static final MobileHotelFulfillmentApiHeadersAppender INSTANCE = new MobileHotelFulfillmentApiHeadersAppender();

    public static MobileHotelFulfillmentApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void onInit(final HttpService httpService) {
        // NOOP
    }

    @Override
    public void beforeExecute(final HttpService httpService) {
        // The header is added in beforeExecute rather than onInit, so it is applied on every
        // execution of the service.
        httpService.addHeader(X_VERSION, X_VERSION_CODE);
    }

    @Override
    public void afterExecute(final HttpService httpService, final HttpResponseWrapper httpResponse) {
        // NOOP
    }
}
