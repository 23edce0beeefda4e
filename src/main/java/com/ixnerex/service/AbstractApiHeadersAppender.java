/*
 * Request processor that adds common headers to each HTTP call before it runs: the installation's
 * unit-of-work id, JSON content type and accept, and gzip encoding. Subclasses extend
 * beforeExecute, and afterExecute does nothing with the response.
 */
package com.ixnerex.service;

import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.http.MimeType;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.context.InstallationContext;

public abstract class AbstractApiHeadersAppender implements HttpServiceProcessor {

    private static final String UOW_HEADER = "X-UOW";

    @Override
    public void beforeExecute(HttpService webService) {
        webService.addHeader(UOW_HEADER, InstallationContext.get().getUow());
        webService.addHeader("content-type", MimeType.JSON.toString());
        webService.addHeader("accept", MimeType.JSON.toString());
        webService.addHeader("Accept-Encoding", "gzip");
    }

    @Override
    public void afterExecute(HttpService webService, HttpResponseWrapper httpResponseApacheWrapper) {
    }

}
