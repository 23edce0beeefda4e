package com.ixnerex.analytics.upa;

import com.ixnerex.commons.http.HttpWebServiceProcessor;
import com.ixnerex.commons.http.WebService;
import com.ixnerex.commons.http.apache.ApacheHttpResponseWrapper;

/**
 * Stateless and shared by every UPA request. It changes nothing before a call and only logs the
 * HTTP status afterwards.
 */
public class UpaResponseProcessor implements HttpWebServiceProcessor{
    
    private static final UpaResponseProcessor INSTANCE = new UpaResponseProcessor();

    public static UpaResponseProcessor get() {
        return INSTANCE;
    }
    
    private UpaResponseProcessor() {
    }

    @Override
    public void beforeExecute(final WebService webService) {
    }

    @Override
    public void afterExecute(final WebService webService, final ApacheHttpResponseWrapper httpResponseApacheWrapper) {
        httpResponseApacheWrapper.logStatusCode();
    }
    
}
