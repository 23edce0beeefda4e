/*
 * Factory for Apache HTTP clients, either with defaults or with a connect timeout and user agent.
 */
package com.ixnerex.commons.http.apache;

import org.apache.http.impl.client.DefaultHttpClient;

public interface HttpClientFactory {

    public DefaultHttpClient createHttpClient();

    public DefaultHttpClient createHttpClient(Integer timeout, String userAgent);

}
