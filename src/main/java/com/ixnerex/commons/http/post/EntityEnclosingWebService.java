/*
 * Declares a web service that can also carry a request body, given as one string.
 */
package com.ixnerex.commons.http.post;

import com.ixnerex.commons.http.WebService;

public interface EntityEnclosingWebService extends WebService {

    void setEntity(String entityAsString);

}
