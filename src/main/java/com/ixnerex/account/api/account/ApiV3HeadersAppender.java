/*
 * Singleton request hook for API v3 calls. After the base headers step it turns SSL on for the
 * request and adds the date through MobileApiHeadersAppender.addDate.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class ApiV3HeadersAppender extends AbstractApiHeadersAppender {

    private static final ApiV3HeadersAppender INSTANCE = new ApiV3HeadersAppender();

    /**
     * Protected, so subclasses can build on the v3 step while get() serves the shared instance.
     */
    protected ApiV3HeadersAppender() {
    }

    /**
     * Instancia singleton
     * 
     * @return instancia singleton
     */
    public static ApiV3HeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        // The base step runs first. SSL is then forced on whatever the server's own supportsSsl
        // flag says.
        super.beforeExecute(httpService);

        // El Server responde usando SSL
        httpService.setSsl(true);
        MobileApiHeadersAppender.addDate(httpService);
    }
}
