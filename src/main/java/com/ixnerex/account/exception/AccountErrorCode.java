/*
 * Defines the account error codes. Each constant carries an optional string resource id and an
 * optional numeric status code. The resource id serves as the description, and the title resource
 * is always null. The factory methods wrap the constant in an ErrorCodeException. The
 * validateRequired overloads use those factories to reject blank or null input, so callers can
 * write checks such as EMPTY_TRANSACTION_ID.validateRequired(id).
 */
package com.ixnerex.account.exception;

import com.ixnerex.account.R;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.utils.StringUtils;

@SuppressWarnings("PMD.TooManyFields")
public enum AccountErrorCode implements ErrorCode {
    
    EMPTY_TRANSACTION_ID(R.string.accTransactionIdEmpty),
    EMPTY_TRANSACTION_EMAIL(R.string.accEmailEmpty),
    INVALID_TRANSACTION_EMAIL(R.string.accEmailInvalid),
    INVALID_TRANSACTION_ID(R.string.accLoginInvalid, 1252),
    EMAIL_ALREADY_EXISTS(R.string.accEmailAlreadyExists, 1220),
    EMAIL_ALREADY_ASSOCIATED(R.string.accEmailAlreadyAssociated, 1221),
    EMAIL_NOT_EXISTS(R.string.accUnassociatedEmail, 1229),
    /**
     * Shares its message resource with EMAIL_NOT_EXISTS, so only the status code (1228 against
     * 1229) tells the two apart.
     */
    EMAIL_NOT_CONFIRMED(R.string.accUnassociatedEmail, 1228),
    EMAIL_NOT_FOUND(R.string.accEmailNotFound, 1203),
    INVALID_LOGIN(R.string.accWrongUserOrPassword, 1204),
    AUTHORIZATION_ERROR(null),
    ACCESS_TOKEN_INVALID(null, 1207),
    FACEBOOK_ACCESS_ERROR(null, 1201),
    GOOGLE_ACCESS_ERROR(null, 1202),
    FACEBOOK_SESSION_TOKEN_HAS_EXPIRED(R.string.accFacebookLoginErrorTokenExpired, 1210),
    FACEBOOK_EMAIL_PERMISSION_REQUIRED(R.string.accFacebookLoginErrorEmailPermissionRequired, 1211),
    FACEBOOK_PROFILE_NOT_HAVE_EMAIL(R.string.accFacebookLoginErrorUserNotHaveEmail, 1212),
    USER_WAS_NOT_CONFIRMED_YET(R.string.accUserWasNotConfirmedYet, 1219),
    RECOVER_PASSWORD_AND_USER_WAS_NOT_CONFIRMED_YET(R.string.accUserWasNotConfirmedYet, 1222),
    DESPEGAR_USER_NETWORK_WITHOUT_PASSWORD(R.string.accUserWithoutPassword, 1231),
    ALERT_AUTHORIZATION_ERROR(null, 11001),
    TRIP_CONTAINER_UNIQUE_INSTANCE_NOT_FOUND(null),
    TRIP_NOT_FOUND(null),
    RESERVATION_NOT_FOUND(null),
    TRIPS_UNAUTHORIZED(null, 401),
    HTTP_SERVER_ERROR(null),
    HTTP_CLIENT_ERROR(null);
    
    /**
     * May be null for constants built with null, such as AUTHORIZATION_ERROR; getDescriptionResId
     * then returns null.
     */
    private Integer resourceId;
    private Integer statusCode;
    
    private AccountErrorCode(Integer resourceId, Integer statusCode) {
        this.resourceId = resourceId;
        this.statusCode = statusCode;
    }
    
    /**
     * Leaves statusCode null, so getStatusCode returns null for constants such as TRIP_NOT_FOUND.
     */
    private AccountErrorCode(Integer resourceId) {
        this.resourceId = resourceId;
    }
    
    @Override
    public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
        return new ErrorCodeException(this, errorCodeParameters);
    }
    
    @Override
    public ErrorCodeException newErrorCodeException() {
        return new ErrorCodeException(this);
    }

    @Override
    public ErrorCodeException newErrorCodeException(Throwable throwable) {
        return new ErrorCodeException(this, throwable);
    }
    
    /**
     * Turns the stored number into text, for example INVALID_LOGIN gives "1204" and
     * TRIPS_UNAUTHORIZED gives "401".
     */
    @Override
    public String getStatusCode() {
        return statusCode != null? statusCode.toString(): null;
    }
    
    @Override
    public Integer getTitleResId() {
        return null;
    }
    
    @Override
    public Integer getDescriptionResId() {
        return resourceId;
    }
    
    /**
     * Throws when StringUtils.isBlank reports the value blank; args become the exception's
     * parameters. Overload choice is made at compile time, so a String whose static type is Object
     * goes to the null-only check below.
     */
    public void validateRequired(String value, Object...args) {
        if (StringUtils.isBlank(value)) {
            throw newErrorCodeException(args);
        }
    }
    
    /**
     * Rejects only null; it does no content check.
     */
    public void validateRequired(Object value, Object...args) {
        if (value == null) {
            throw newErrorCodeException(args);
        }
    }

}
