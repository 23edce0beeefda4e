package com.ixnerex.service;

import com.ixnerex.commons.http.WebService;
import com.ixnerex.domain.configuration.CurrentConfiguration;

public class ApiV1HeadersAppender extends AbstractApiHeadersAppender {

    private static final String API_KEY_HEADER = "X-ApiKey";
    private static final ApiV1HeadersAppender INSTANCE = new ApiV1HeadersAppender();

    protected ApiV1HeadersAppender() {}

    public static ApiV1HeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(WebService webService) {
        super.beforeExecute(webService);
        // The API key is added after the common headers. It is read from CurrentConfiguration on
        // every request.
        webService.addHeader(API_KEY_HEADER, CurrentConfiguration.getApiKey());
    }

}
