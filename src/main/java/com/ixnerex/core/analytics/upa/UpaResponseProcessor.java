/*
 * Stateless singleton hook for UPA HTTP calls. It turns on SSL when a service is set up and logs
 * the response status after each execution. Nothing is done before execution.
 */
package com.ixnerex.core.analytics.upa;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;

public class UpaResponseProcessor implements HttpServiceProcessor {

	private static final UpaResponseProcessor INSTANCE = new UpaResponseProcessor();
	
	private UpaResponseProcessor() {
	}
	
	public static UpaResponseProcessor get() {
		return INSTANCE;
	}
	
	@Override
	public void onInit(HttpService httpService) {
		// Applied once per HttpService at initialisation, so every UPA request goes over SSL.
		httpService.setSsl(true);
	}

	@Override
	public void beforeExecute(HttpService httpService) {

	}

	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {
	    httpResponseWrapper.logStatusCode();
	}
}
