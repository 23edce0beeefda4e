/*
 * Checks API responses. Failed responses go to the parent validator's error handling. For
 * successful ones, an X-Time-To-Live header, given in seconds, is turned into an absolute token
 * expiry time and saved in shared preferences. Module error codes passed to the constructor are
 * exposed through getModuleErrorCode, and the general error code list is empty.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.AbstractMapiHttpResponseValidator;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;

/**
 * This class provide an {@link AbstractMapiHttpResponseValidator} to add support for module errorCodes.
 */
public abstract class AbstractModuleMapiHttpResponseValidator extends AbstractMapiHttpResponseValidator {

    /**
     * Preference key for the token expiry time, in epoch milliseconds; public so other code can
     * read the same key.
     */
    public static final String  TOKEN_EXPIRATION_TIME_PREFERENCE = "login.tokenExpirationTime";

    private static final String X_TIME_TO_LIVE_HEADER = "X-Time-To-Live";
    private static final Logger LOGGER = LoggerUtils.getLogger(AbstractModuleMapiHttpResponseValidator.class);

    /**
     * Holds a copy of the constructor list and is never null, so a null argument gives an empty
     * module list.
     */
    private List<ErrorCode>     moduleErrorCodes = Lists.newArrayList();

    protected AbstractModuleMapiHttpResponseValidator(List<ErrorCode> moduleErrorCodes) {
        if (moduleErrorCodes != null) {
            this.moduleErrorCodes.addAll(moduleErrorCodes);
        }
    }

    @Override
    protected void validateResponse(HttpResponseWrapper httpResponseWrapper) {
        // Failed responses skip the TTL handling completely, so only successful calls move the
        // stored expiry.
        if (!httpResponseWrapper.isSuccess()) {
            super.validateResponse(httpResponseWrapper);
        } else {
            String tokenTTLHeader = httpResponseWrapper.getHeader(X_TIME_TO_LIVE_HEADER);
            if (tokenTTLHeader != null) {
                LOGGER.debug("The response have a " + X_TIME_TO_LIVE_HEADER + " header: " + tokenTTLHeader);
                try {
                    // Example: header "3600" read when the clock is at T ms stores T + 3,600,000.
                    // A non-numeric header is logged as a handled exception and leaves the saved
                    // value unchanged.
                    long tokenTTL = Long.parseLong(tokenTTLHeader);
                    SharedPreferencesUtils.savePreference(TOKEN_EXPIRATION_TIME_PREFERENCE,
                            Long.valueOf(Calendar.getInstance().getTimeInMillis() + (tokenTTL * 1000)));
                } catch (NumberFormatException ex) {
                    CoreAndroidApplication.get().getExceptionHandler().logHandledException(ex);
                }
            } else {
                LOGGER.debug("The response doesn't have a " + X_TIME_TO_LIVE_HEADER + " header.");
            }
        }
    }

    @Override
    protected List<? extends ErrorCode> getModuleErrorCode() {
        return moduleErrorCodes;
    }

    @Override
    protected List<? extends ErrorCode> getErrorCodes() {
        // A new empty list on each call; this level adds no general error codes of its own.
        return Lists.newArrayList();
    }

}
