/*
 * Turns a failed HTTP response into an exception, using two ErrorCode lists that subclasses
 * supply. validateResponse logs the status code. On failure it reports a server error, parses the
 * logged body as JSON into an ErrorResponse, and looks up its code, first in getModuleErrorCode
 * and then in getErrorCodes. A match throws that ErrorCode's own exception. Otherwise an
 * HttpResponseException carries the status message plus any code and message taken from the body.
 */
package com.ixnerex.core.api;

import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.HttpResponseException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.service.AppStatusService;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractMapiHttpResponseValidator extends AbstractHttpResponseValidator {

    @Override
    protected void validateResponse(HttpResponseWrapper httpResponse) {

        String message = httpResponse.logStatusCode();

        if (!httpResponse.isSuccess()) {

            // Runs for every unsuccessful response before the body is parsed, so it is reported
            // even when a matching ErrorCode is thrown afterwards.
            AppStatusService.onServerError();

            String content = logContent(httpResponse);

            ErrorResponse errorResponse = parseErrorResponse(content);

            ErrorCode err = getErrorCode(errorResponse);

            if (err != null) {
                throw err.newErrorCodeException();
            }

            // Reached only when no ErrorCode matched. For example, a body with code "E1" and
            // message "boom" produces the status message followed by ". Error code: E1. Error
            // message: boom", and null parts are left out.
            StringBuilder builder = new StringBuilder();

            builder.append(message);

            if (errorResponse.getCode() != null) {
                builder.append(". Error code: ").append(errorResponse.getCode());
            }

            if (errorResponse.getMessage() != null) {
                builder.append(". Error message: ").append(errorResponse.getMessage());
            }

            throw new HttpResponseException(builder.toString());
        }
    }

    
    protected ErrorResponse parseErrorResponse(String content) {
        return (ErrorResponse) new JsonObjectMapperParser<ErrorResponse>(ErrorResponse.class).parse(content);
    }

    /**
     * Busca el {@link ErrorCode} correspondiente al código de la respuesta, primero entre los del módulo y luego
     * entre los genéricos.
     */
    protected ErrorCode getErrorCode(ErrorResponse errorResponse) {
        ErrorCode errorCode = null;
        String errorResponseCode = errorResponse.getCode();
    
        // A body without a code skips both lookups and returns null, which leads to the generic
        // HttpResponseException.
        if (errorResponseCode != null) {
            errorCode = getErrorCode(errorResponseCode, getModuleErrorCode());
    
            if (errorCode == null) {
                errorCode = getErrorCode(errorResponseCode, getErrorCodes());
            }
        }
    
        return errorCode;
    }
    
    /**
     * Returns the first entry whose status code equals the response code ignoring case, so "e1"
     * matches "E1" and an earlier duplicate wins; a null or empty list yields null.
     */
    private ErrorCode getErrorCode(String errorResponseCode, List<? extends ErrorCode> genericErrorCodes) {
        if (Lists.isNullOrEmpty(genericErrorCodes)) {
            return null;
        }
    
        for (ErrorCode errorCode : genericErrorCodes) {
            if (errorResponseCode.equalsIgnoreCase(errorCode.getStatusCode())) {
                return errorCode;
            }
        }
        return null;
    }

    protected abstract List<? extends ErrorCode> getModuleErrorCode();

    /**
     * Códigos de error genéricos, consultados cuando ninguno de los del módulo coincide.
     */
    protected abstract List<? extends ErrorCode> getErrorCodes(); 
}
