/*
 * A single shared processor that acts only after a request has run, passing each response to
 * UPACookieHelper.refreshCookieIfApplyFrom; onInit and beforeExecute do nothing.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.core.analytics.upa.UPACookieHelper;

public class UPAHeaderAppender implements HttpServiceProcessor {

	/**
	 * Holds no fields, so one instance returned by get() serves all services.
	 */
	private static final UPAHeaderAppender INSTANCE = new UPAHeaderAppender();

	public static HttpServiceProcessor get(){
		return INSTANCE;
	}

	@Override
	public void onInit(final HttpService httpService) {
		
	}

	@Override
	public void beforeExecute(final HttpService httpService) {
	}

	@Override
	public void afterExecute(final HttpService httpService, final HttpResponseWrapper httpResponseWrapper) {
		UPACookieHelper.refreshCookieIfApplyFrom(httpResponseWrapper);
	}

}
