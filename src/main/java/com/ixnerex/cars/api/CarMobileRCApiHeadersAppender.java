/*
 * Adds an "X-Version: v3" header to requests through one stateless shared instance. onInit and
 * afterExecute do nothing.
 */
package com.ixnerex.cars.api;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;

public class CarMobileRCApiHeadersAppender implements HttpServiceProcessor {

    public static final String X_VERSION = "X-Version";
    private static final CarMobileRCApiHeadersAppender INSTANCE = new CarMobileRCApiHeadersAppender();
    
    public static CarMobileRCApiHeadersAppender get() {
        return INSTANCE;
    }


    @Override
    public void onInit(HttpService service) {
        // do nothing
    }


    /**
     * The header is added in beforeExecute rather than onInit, so it is set right before each
     * execution.
     */
    @Override
    public void beforeExecute(HttpService httpService) {
        httpService.addHeader(X_VERSION, "v3");
    }


    @Override
    public void afterExecute(HttpService service, HttpResponseWrapper httpResponse) {
        // do nothing
    }

}
