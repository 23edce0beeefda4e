/*
 * A stateless singleton plugged into UPA HTTP calls as a processor hook. It does nothing before a
 * request and only logs the response status code afterwards.
 */
package com.ixnerex.analytics.upa;

import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpResponseWrapper;

public class UpaResponseProcessor implements HttpServiceProcessor{
    
    private static final UpaResponseProcessor INSTANCE = new UpaResponseProcessor();

    public static UpaResponseProcessor get() {
        return INSTANCE;
    }
    
    private UpaResponseProcessor() {
    }

    @Override
    public void beforeExecute(final HttpService webService) {
    }

    @Override
    public void afterExecute(final HttpService webService, final HttpResponseWrapper httpResponseApacheWrapper) {
        httpResponseApacheWrapper.logStatusCode();
    }
    
}
