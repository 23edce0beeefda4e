/*
 * Base request processor that adds an X-Version-Override header just before each request runs,
 * taking the value from getxVersionOverrideValue(). Subclasses override that getter to supply a
 * value; here it returns null, so no header is sent. The init and after-execute hooks do nothing.
 */
package com.ixnerex.hotels.service.api;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.hotels.service.mobile.shopping.MobileHotelShoppingApiHeadersAppender;

public class HotelApiHeadersAppender extends AbstractApiHeadersAppender {

    private static final String X_VERSION_OVERRIDE = "X-Version-Override";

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
        // The getter is called twice, so an override should return the same value both times; a
        // null result skips the header entirely.
        if (getxVersionOverrideValue() != null) {
            httpService.addHeader(X_VERSION_OVERRIDE, getxVersionOverrideValue());
        }
    }

    @Override
    public void afterExecute(final HttpService httpService, final HttpResponseWrapper httpResponse) {
        // NOOP
    }

    protected String getxVersionOverrideValue() {
        return null;
    }
}
