/*
 * Singleton response check for API v1 calls. It logs every response's status. A non-success
 * response reports a server error to AppStatusService, has its body logged and throws
 * HttpResponseException with the status message.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.java.exception.HttpResponseException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.core.service.AppStatusService;

public class ApiV1HttpResponseValidator extends AbstractHttpResponseValidator {

    private static final ApiV1HttpResponseValidator INSTANCE = new ApiV1HttpResponseValidator();

    private ApiV1HttpResponseValidator() {
    }

    public static ApiV1HttpResponseValidator get() {
        return INSTANCE;
    }

    @Override
    protected void validateResponse(HttpResponseWrapper httpResponseWrapper) {
        String message = httpResponseWrapper.logStatusCode();
        if (!httpResponseWrapper.isSuccess()) {
            AppStatusService.onServerError();
            // The body is logged only for failures; the returned content is not used.
            logContent(httpResponseWrapper);

            throw new HttpResponseException(message);
        }
    }

}
