/*
 * Extends the beta mobile API header appender by adding one more header before each request:
 * x-version-override with the fixed value mklanding-service=beta. A single shared instance is
 * exposed through get.
 */
package com.ixnerex.promotions.service;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

public class LandingSalesCampaignBetaHeaderAppender extends MobileBetaApiHeadersAppender {

    private static final String X_VERSION = "x-version-override";

    private static final String X_VERSION_CODE = "mklanding-service=beta";

    private static final LandingSalesCampaignBetaHeaderAppender INSTANCE = new LandingSalesCampaignBetaHeaderAppender();

    public static LandingSalesCampaignBetaHeaderAppender get() {
        return INSTANCE;
    }

    /**
     * The empty bodies here and in afterExecute mean the parent's versions of these two hooks are
     * not called.
     */
    @Override
    public void onInit(HttpService httpService) {

    }

    @Override
    public void beforeExecute(HttpService httpService) {
        // The parent's headers are added first, then the override header.
        super.beforeExecute(httpService);
        httpService.addHeader(X_VERSION, X_VERSION_CODE);
    }

    @Override
    public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponse) {

    }
}
