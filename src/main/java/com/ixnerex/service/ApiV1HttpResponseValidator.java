/*
 * Turns unsuccessful HTTP responses into exceptions, while successful ones pass through unchanged.
 * The status line is logged for every response. On failure, the server error is reported to
 * AppVersionService and the body is logged. A body mentioning a missing city id then raises
 * CITY_NOT_FOUND, and any other failure raises HttpResponseException with the logged status
 * message.
 */
package com.ixnerex.service;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.exception.HttpResponseException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.exception.AndroidErrorCode;

public class ApiV1HttpResponseValidator extends AbstractHttpResponseValidator {

    private static final ApiV1HttpResponseValidator INSTANCE = new ApiV1HttpResponseValidator();

    private ApiV1HttpResponseValidator() {
    }

    public static ApiV1HttpResponseValidator get() {
        return INSTANCE;
    }

    @Override
    protected void validateResponse(HttpResponseWrapper httpResponseApacheWrapper) {
        String message = httpResponseApacheWrapper.logStatusCode();
        if (!httpResponseApacheWrapper.isSuccess()) {
            AppVersionService.onServerError();
            ErrorCodeException exception;
            String content = logContent(httpResponseApacheWrapper);
            // The match is a literal substring test on the logged body; a blank body always falls
            // through to the generic HttpResponseException.
            if (StringUtils.isNotBlank(content) && content.contains("There is no city with the id")) {
                 exception = AndroidErrorCode.CITY_NOT_FOUND.newErrorCodeException();
            } else {
                exception = new HttpResponseException(message);
            }
            throw exception;
        }
    }

}
