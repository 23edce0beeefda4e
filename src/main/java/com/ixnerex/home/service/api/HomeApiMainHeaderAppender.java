/*
 * Stateless singleton HTTP processor. When a service is initialized, it sets the service's user
 * agent from the app's current site. Its before-execute and after-execute hooks do nothing.
 */
package com.ixnerex.home.service.api;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UserAgentGenerator;

public class HomeApiMainHeaderAppender implements HttpServiceProcessor {

    private static final HomeApiMainHeaderAppender INSTANCE = new HomeApiMainHeaderAppender();

    private HomeApiMainHeaderAppender() {
    }

    public static HomeApiMainHeaderAppender get() {
        return INSTANCE;
    }

    /**
     * When the site is null the user agent is left as it was. A service initialized before a site
     * is known keeps whatever agent it had.
     */
    @Override
    public void onInit(HttpService httpService) {
        String country = CoreAndroidApplication.get().getSite();
        if (country != null) {
            httpService.setUserAgent(UserAgentGenerator.buildUserAgentParameters(country));
        }
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        // NOTHING
    }

    @Override
    public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponse) {
        // NOTHING
    }
}
