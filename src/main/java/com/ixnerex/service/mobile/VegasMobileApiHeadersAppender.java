/*
 * Checks a request rather than adding to it: before the request runs, it throws
 * UnexpectedException unless X-UpaId is already set. It therefore only passes when a processor
 * that adds that header, such as MobileApiHeadersAppender, has run its beforeExecute earlier.
 * onInit and afterExecute do nothing.
 */
package com.ixnerex.service.mobile;

import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpResponseWrapper;

public class VegasMobileApiHeadersAppender implements HttpServiceProcessor {

    private static final VegasMobileApiHeadersAppender INSTANCE = new VegasMobileApiHeadersAppender();

    public static VegasMobileApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void onInit(HttpService webService) {
    }

    @Override
    public void beforeExecute(HttpService webService) {
        // The mobile appender leaves this header out when the tracker id is null or its lookup
        // throws, because it only logs that failure.
        if (webService.getHeaderValue(MobileApiHeadersAppender.UPA_ID_HEADER) == null) {
            throw new UnexpectedException("The upa id header is required by vegas");
        }
    }

    @Override
    public void afterExecute(HttpService webService, HttpResponseWrapper httpResponseApacheWrapper) {
    }
}
