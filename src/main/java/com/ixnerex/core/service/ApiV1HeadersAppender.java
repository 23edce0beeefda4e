/*
 * Singleton headers appender that first applies the base appender's headers and then adds the
 * application's API v1 key under the X-ApiKey header.
 */
package com.ixnerex.core.service;

import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.http.HttpService;

@Deprecated
public class ApiV1HeadersAppender extends AbstractApiHeadersAppender {

	private static final String API_KEY_HEADER = "X-ApiKey";
	private static final ApiV1HeadersAppender INSTANCE = new ApiV1HeadersAppender();

	protected ApiV1HeadersAppender() {
	}
	
	public static ApiV1HeadersAppender get() {
		return INSTANCE;
	}
	
	@Override
	public void beforeExecute(HttpService httpService) {
		// Calling super first keeps the base headers, and the API key is added after them.
		super.beforeExecute(httpService);
		httpService.addHeader(API_KEY_HEADER, CoreAndroidApplication.get().getApiV1Key());
	}
}
