/*
 * Target server description: base URL, production and SSL flags, a name, and the processors run
 * before and after each web service call.
 */
package com.ixnerex.commons.http;

import java.util.List;

public interface Server {

    public String getBaseUrl();

    public Server instance(String baseUrl);

    public Boolean isProduction();

    public Boolean supportsSsl();

    public String getName();
    
    public List<HttpWebServiceProcessor> getHttpWebServiceProcessors();

}
