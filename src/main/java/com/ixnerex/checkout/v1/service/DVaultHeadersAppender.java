/*
 * Adds the headers every vault request carries just before it executes: the installation's
 * unit-of-work value, a client marker and a JSON content type. The init and after-execution hooks
 * do nothing.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.context.InstallationContext;

public class DVaultHeadersAppender implements HttpServiceProcessor {

    private static final DVaultHeadersAppender INSTANCE = new DVaultHeadersAppender();

    private static final String UOW_HEADER = "X-UOW";
    public static final String X_CLIENT = "X-Client";

    public static DVaultHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void onInit(HttpService httpService) {
    }

    @Override
    public void beforeExecute(HttpService httpService) {
    	// Read on every request, so the value current at send time is used.
    	httpService.addHeader(UOW_HEADER, InstallationContext.get().getUow());
        httpService.addHeader(X_CLIENT, "android");
        httpService.addHeader("content-type", "application/json");
		
    }

    @Override
    public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponse) {
    }
}
