package com.ixnerex.commons.http;

import com.ixnerex.commons.http.apache.ApacheHttpResponseWrapper;

/**
 * This class is responsible to do the operations before and after the webservice execution.
 */
public interface HttpWebServiceProcessor {

    void beforeExecute(WebService webService);
    
    /**
     * Called after execution with the web service and its wrapped Apache HTTP response.
     */
    void afterExecute(WebService webService, ApacheHttpResponseWrapper apacheHttpResponseWrapper);
    
}
