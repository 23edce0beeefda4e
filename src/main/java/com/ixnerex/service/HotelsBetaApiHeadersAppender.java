package com.ixnerex.service;

import com.ixnerex.commons.java.http.HttpService;

/**
 * Adds to each request the headers required by the ApiV1, plus the header that selects the beta hotels version.
 */
public class HotelsBetaApiHeadersAppender extends ApiV1HeadersAppender {

	public static final String X_VERSION_OVERRIDE_VALUE = "chas-hotel=beta";

	public static final String X_VERSION_OVERRIDE_NAME = "X-Version-Override";

	private static final HotelsBetaApiHeadersAppender INSTANCE = new HotelsBetaApiHeadersAppender();

	public static HotelsBetaApiHeadersAppender get(){
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService webService) {
		// The base ApiV1 headers are added first, then the header that selects the hotels beta
		// version.
		super.beforeExecute(webService);
		webService.addHeader(X_VERSION_OVERRIDE_NAME, X_VERSION_OVERRIDE_VALUE);
	}

}
