package com.ixnerex.account.api.service;

import com.ixnerex.commons.java.http.HttpService;

/**
 * The trips service authenticates with the account session too; its requests also carry the
 * access token as a bearer credential.
 */
public class AuthenticatedSpectreHttpServiceWrapper extends AuthenticatedMapiHttpServiceWrapper {

    private static final String AUTHORIZATION = "Authorization";

    public AuthenticatedSpectreHttpServiceWrapper(HttpService httpService) {
        super(httpService);
    }

    @Override
    protected void addAuthenticationHeaders(String sessionToken, String accessToken) {
        super.addAuthenticationHeaders(sessionToken, accessToken);
        addHeader(AUTHORIZATION, "Bearer " + accessToken);
    }
}
