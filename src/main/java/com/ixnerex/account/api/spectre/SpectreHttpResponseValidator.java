/*
 * Single shared validator placed in every Spectre processor chain. Successful responses pass
 * without checks, any server error becomes HTTP_SERVER_ERROR, and other failures go to the base
 * validator, which is built with four account error codes.
 */
package com.ixnerex.account.api.spectre;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

public class SpectreHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {


    private static final SpectreHttpResponseValidator INSTANCE = new SpectreHttpResponseValidator();

    private SpectreHttpResponseValidator() {
        // These four codes are passed to the base validator, which handles non-server failures.
        super(
            Lists.<ErrorCode>newArrayList(
                    AccountErrorCode.ACCESS_TOKEN_INVALID,
                    AccountErrorCode.FACEBOOK_ACCESS_ERROR,
                    AccountErrorCode.GOOGLE_ACCESS_ERROR,
                    AccountErrorCode.TRIPS_UNAUTHORIZED
            )
        );
    }

    public static SpectreHttpResponseValidator getInstance() {
        return INSTANCE;
    }

    @Override
    protected void validateResponse(HttpResponseWrapper httpResponseWrapper) {
        if (!httpResponseWrapper.isSuccess()) {
            // Server errors are mapped here and never reach the base validator.
            if (httpResponseWrapper.isServerError()) {
                throw AccountErrorCode.HTTP_SERVER_ERROR.newErrorCodeException();
            } else {
                super.validateResponse(httpResponseWrapper);
            }
        }
    }
}
