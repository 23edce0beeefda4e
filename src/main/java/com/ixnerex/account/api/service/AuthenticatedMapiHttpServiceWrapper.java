/*
 * Wraps another HttpService. execute writes the two token headers onto the wrapped service before
 * each attempt, and every other method passes straight through to it. Both execute paths set their
 * headers through the protected addAuthenticationHeaders(String, String), either directly or
 * through the private UserSession overload. A subclass can therefore change which headers go out
 * by overriding that one method.
 */
package com.ixnerex.account.api.service;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.parser.Parser;

import java.util.Collection;

/**
 * Sends a request with the session and access tokens of the current user. When the service answers
 * with an authorization error, the tokens are renewed by a silent login and the request is sent once
 * more.
 */
public class AuthenticatedMapiHttpServiceWrapper implements HttpService {

    /**
     * Names of the only two headers this class sets by itself; other classes in the package can
     * see them.
     */
    static final String X_SESSION_TOKEN = "X-SESSION-TOKEN";
    static final String X_ACCESS_TOKEN = "X-ACCESS-TOKEN";

    /**
     * The wrapped service does the real request and keeps every header, parameter and setting
     * applied through this wrapper.
     */
    private final HttpService httpService;

    public AuthenticatedMapiHttpServiceWrapper(HttpService httpService) {
        this.httpService = httpService;
    }

    @Override
    public <T> T execute(Parser parser) {
        // The user manager and the current user are looked up again on every call, not cached in
        // the wrapper.
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        IUser currentUser = userManager.getCurrentUser();
        // With no user, or no level-two token, there is nothing to send, so a silent login gets a
        // session first. Otherwise the stored tokens are used as they are.
        if (currentUser == null || currentUser.getTokenLevelTwo() == null) {
            addAuthenticationHeaders(userManager.doSilentLogin());
        } else {
            addAuthenticationHeaders(currentUser.getTokenLevelTwo(), currentUser.getAccessToken());
        }
        try {
            return httpService.execute(parser);
        } catch (ErrorCodeException e) {
            // Only authorization errors lead to a retry; any other ErrorCodeException reaches the
            // caller unchanged.
            if (!userManager.isAnyAuthorizationError(e)) {
                throw e;
            }
            // The retry gets new tokens from a silent login and sends the request exactly once
            // more. If this second call throws, the exception goes to the caller with no further
            // attempt.
            addAuthenticationHeaders(userManager.doSilentLogin());
            return httpService.execute(parser);
        }
    }

    @Override
    public void execute() {
        // Runs the same authenticated path with a null parser and throws the result away; what a
        // null parser does is up to the wrapped service.
        execute(null);
    }

    /**
     * Takes the level-two and access tokens from the session; a null session throws
     * NullPointerException here.
     */
    private void addAuthenticationHeaders(UserSession userSession) {
        addAuthenticationHeaders(userSession.level2Token, userSession.accessToken);
    }

    /**
     * Both the first attempt and the retry reach this method, so an override adds its extra
     * headers on every try.
     */
    protected void addAuthenticationHeaders(String sessionToken, String accessToken) {
        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, accessToken);
    }

    /**
     * This method and all the ones below hand the call to the wrapped service unchanged.
     */
    @Override
    public void addHeader(String name, String value) {
        httpService.addHeader(name, value);
    }

    @Override
    public String getHeaderValue(String name) {
        return httpService.getHeaderValue(name);
    }

    @Override
    public void addQueryParameter(String name, Object value) {
        httpService.addQueryParameter(name, value);
    }

    @Override
    public void addQueryParameter(String name, Collection<?> values) {
        httpService.addQueryParameter(name, values);
    }

    @Override
    public void addUrlSegment(Object segment) {
        httpService.addUrlSegment(segment);
    }

    @Override
    public void addHttpServiceProcessor(HttpServiceProcessor httpServiceProcessor) {
        httpService.addHttpServiceProcessor(httpServiceProcessor);
    }

    @Override
    public void setConnectionTimeout(Integer connectionTimeout) {
        httpService.setConnectionTimeout(connectionTimeout);
    }

    @Override
    public void setReadTimeout(Integer readTimeout) {
        httpService.setReadTimeout(readTimeout);
    }

    @Override
    public void setWriteTimeout(Integer writeTimeout) {
        httpService.setWriteTimeout(writeTimeout);
    }

    @Override
    public void setUserAgent(String userAgent) {
        httpService.setUserAgent(userAgent);
    }

    @Override
    public void setSsl(Boolean ssl) {
        httpService.setSsl(ssl);
    }

    @Override
    public String getUrl() {
        return httpService.getUrl();
    }

    @Override
    public String getUrlSuffix() {
        return httpService.getUrlSuffix();
    }

    @Override
    public HttpResponseWrapper getHttpResponseWrapper() {
        return httpService.getHttpResponseWrapper();
    }
}
