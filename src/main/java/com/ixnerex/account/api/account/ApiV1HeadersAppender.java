/*
 * Singleton request hook that runs the base API headers step and then adds an X-ApiKey header,
 * with its value taken from ApiV1KeyResolver.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.domain.commons.ApiV1KeyResolver;
import com.ixnerex.core.service.AbstractApiHeadersAppender;

public class ApiV1HeadersAppender extends AbstractApiHeadersAppender {

    private static final String API_KEY_HEADER = "X-ApiKey";
    private static final ApiV1HeadersAppender INSTANCE = new ApiV1HeadersAppender();

    /**
     * Protected, so subclasses can reuse the key step while get() serves the shared instance.
     */
    protected ApiV1HeadersAppender() {
    }

    public static ApiV1HeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);

        httpService.addHeader(API_KEY_HEADER, ApiV1KeyResolver.getApiV1Key());
        
    }
}
