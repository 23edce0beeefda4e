/*
 * Adds the same request headers to each HttpService just before it runs: the unit-of-work value
 * from InstallationContext, JSON content-type and accept, and gzip accept-encoding. onInit and
 * afterExecute do nothing, so subclasses override only the hooks they need.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.context.InstallationContext;

/**
 * Provide a general implementation of an {@link HttpServiceProcessor} to add headers to a {@link HttpService}
 */
public abstract class AbstractApiHeadersAppender implements HttpServiceProcessor {

	private static final String	UOW_HEADER	= "X-UOW";

	@Override
	public void onInit(final HttpService httpService) {
	}

	@Override
	public void beforeExecute(final HttpService httpService) {
		// The value is read from InstallationContext on each call, so a request carries the value
		// current when it runs, not the value from when the processor was built.
		httpService.addHeader(UOW_HEADER, InstallationContext.get().getUow());
		httpService.addHeader("content-type", "application/json");
		httpService.addHeader("accept", "application/json");
		httpService.addHeader("Accept-Encoding", "gzip");
	}

	@Override
	public void afterExecute(final HttpService httpService, final HttpResponseWrapper httpResponseWrapper) {
	}

}
