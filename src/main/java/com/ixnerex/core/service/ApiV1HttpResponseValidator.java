/*
 * Singleton validator for API v1 responses. Successful responses only have their status logged.
 * Failed ones report a server error to AppStatusService and are turned into an exception.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.jdroid.java.exception.ErrorCodeException;
import com.jdroid.java.exception.HttpResponseException;
import com.jdroid.java.http.HttpResponseWrapper;

@Deprecated
public class ApiV1HttpResponseValidator extends AbstractHttpResponseValidator {
    
    private static final ApiV1HttpResponseValidator INSTANCE = new ApiV1HttpResponseValidator();
    
    private ApiV1HttpResponseValidator() {
    }
    
    public static ApiV1HttpResponseValidator get() {
        return INSTANCE;
    }

    @Override
    protected void validateResponse(HttpResponseWrapper httpResponseWrapper) {
        
        // The logged status line is kept as the message of the generic HttpResponseException
        // below.
        String message = httpResponseWrapper.logStatusCode();
        
        if (!httpResponseWrapper.isSuccess()) {
            AppStatusService.onServerError();
            // The body is read only on failure, so the text match below can inspect it.
            String content = logContent(httpResponseWrapper);
            ErrorCodeException exception;
            // The requested city id was not found
            if (StringUtils.isNotBlank(content) && content.contains("There is no city with the id")) {
                // A body containing the city-not-found phrase becomes the domain CITY_NOT_FOUND
                // error instead of a generic HTTP failure.
                exception = CoreAndroidErrorCode.CITY_NOT_FOUND.newErrorCodeException();
            } else {
                // This covers any other failure, including a blank body.
                exception = new HttpResponseException(message);
            }
            throw exception;
        }
    }
}
