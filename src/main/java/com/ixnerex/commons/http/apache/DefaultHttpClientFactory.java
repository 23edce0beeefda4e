/*
 * Builds Apache DefaultHttpClient instances with preset connect and socket timeouts and an
 * optional user agent. It is reached through a lazily created shared factory.
 */
package com.ixnerex.commons.http.apache;

import com.ixnerex.commons.utils.StringUtils;

import org.apache.http.impl.client.DefaultHttpClient;

public class DefaultHttpClientFactory implements HttpClientFactory {
	
	public static final int DEFAULT_TIMEOUT = 1000 * 10;
	public static final int DEFAULT_SO_TIMEOUT = 1000 * 60;
	private static HttpClientFactory INSTANCE;
	
	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static HttpClientFactory get(){
		if(INSTANCE == null){
			INSTANCE = new DefaultHttpClientFactory();
		}
		return INSTANCE;
	}
	
	public DefaultHttpClient createHttpClient(){
		return createHttpClient(null, null);
	}
	
	public DefaultHttpClient createHttpClient(Integer timeout, String userAgent) {
		DefaultHttpClient client = new DefaultHttpClient();
		// A null timeout falls back to 10000 ms (1000 × 10). The socket read timeout is always
		// 60000 ms, whatever is passed.
		client.getParams().setParameter("http.connection.timeout", timeout != null ? timeout : DEFAULT_TIMEOUT);
		client.getParams().setParameter("http.socket.timeout", DEFAULT_SO_TIMEOUT);
		// A user agent that is null or blank is skipped, leaving the client's own default in
		// place.
		if (StringUtils.isNotBlank(userAgent)) {
			client.getParams().setParameter("http.useragent", userAgent);
		}
		return client;
	}
	
	
	
}
