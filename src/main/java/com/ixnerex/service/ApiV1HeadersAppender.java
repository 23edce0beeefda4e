/*
 * Singleton appender that runs its superclass's header setup and then adds an X-ApiKey header read
 * from CurrentConfiguration.
 */
package com.ixnerex.service;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.domain.configuration.CurrentConfiguration;

public class ApiV1HeadersAppender extends AbstractApiHeadersAppender {

    private static final String API_KEY_HEADER = "X-ApiKey";
    private static final ApiV1HeadersAppender INSTANCE = new ApiV1HeadersAppender();

    protected ApiV1HeadersAppender() {}

    public static ApiV1HeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService webService) {
        // Superclass headers go on first, and the key is added after them.
        super.beforeExecute(webService);
        webService.addHeader(API_KEY_HEADER, CurrentConfiguration.getApiKey());
    }

}
