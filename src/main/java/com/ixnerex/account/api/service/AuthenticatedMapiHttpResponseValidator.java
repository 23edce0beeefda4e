/*
 * Singleton response validator that hands the base validator five account error codes: invalid
 * access token, Facebook and Google access errors, alert authorization error and unauthorized
 * trips.
 */
package com.ixnerex.account.api.service;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

public class AuthenticatedMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final AuthenticatedMapiHttpResponseValidator INSTANCE = new AuthenticatedMapiHttpResponseValidator();
    
    public static AuthenticatedMapiHttpResponseValidator get(){
        return INSTANCE;
    }
    
    /**
     * Private, so get returns the only instance, which is created once when the class loads.
     */
    private AuthenticatedMapiHttpResponseValidator() {
        super(Lists.<ErrorCode>newArrayList(AccountErrorCode.ACCESS_TOKEN_INVALID, AccountErrorCode.FACEBOOK_ACCESS_ERROR, AccountErrorCode.GOOGLE_ACCESS_ERROR,
                AccountErrorCode.ALERT_AUTHORIZATION_ERROR, AccountErrorCode.TRIPS_UNAUTHORIZED));
    }

}
