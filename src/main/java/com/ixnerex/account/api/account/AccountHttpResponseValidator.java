/*
 * Singleton response check for account API v3 calls. It logs the status of every response. On a
 * non-success response it parses the logged body as an ErrorResponse. A message that mentions a
 * transaction id becomes the INVALID_TRANSACTION_ID error code exception. Any other failure
 * reports a server error to AppStatusService and throws HttpResponseException with the status
 * message. Successful responses pass without change.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.java.exception.HttpResponseException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.core.service.AppStatusService;

public class AccountHttpResponseValidator extends AbstractHttpResponseValidator {

    private static final AccountHttpResponseValidator INSTANCE = new AccountHttpResponseValidator();

    private AccountHttpResponseValidator() {
    }

    public static AccountHttpResponseValidator get() {
        return INSTANCE;
    }

    @Override
    protected void validateResponse(HttpResponseWrapper httpResponseWrapper) {
        String message = httpResponseWrapper.logStatusCode();
        if (!httpResponseWrapper.isSuccess()) {
            ErrorResponse errorResponse = (ErrorResponse) new JsonObjectMapperParser(ErrorResponse.class)
                    .parse(logContent(httpResponseWrapper));

            // The message is matched by substring. A null ErrorResponse or null message skips to
            // the generic server-error path.
            if (errorResponse != null && errorResponse.getMessage() != null
                    && errorResponse.getMessage().contains("Transaction with id")) {
                // This path throws before AppStatusService.onServerError, so a bad transaction id
                // is not reported as a server error.
                throw AccountErrorCode.INVALID_TRANSACTION_ID.newErrorCodeException();
            }

            AppStatusService.onServerError();
            throw new HttpResponseException(message);
        }
    }

}
