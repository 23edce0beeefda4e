/*
 * Hooks into an HttpService at initialisation, before execution and after execution; only the last
 * hook receives the response wrapper.
 */
package com.ixnerex.commons.java.http;

public interface HttpServiceProcessor {

	void onInit(HttpService httpService);

	void beforeExecute(HttpService httpService);

	void afterExecute(HttpService httpService, HttpResponseWrapper responseWrapper);

}
