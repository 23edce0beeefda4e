/*
 * Shopping error codes, each tied to a string resource used as its description. The three factory
 * methods wrap the code in an ErrorCodeException together with parameters, a cause or nothing.
 */
package com.ixnerex.shopping.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.shopping.R;

public enum ShoppingErrorCode implements ErrorCode {

    /**
     * Every constant uses the one-argument constructor, so statusCode stays null for each of them.
     */
    CITY_NOT_FOUND(R.string.errorMessage),

    ADD_TO_WISHLIST_ERROR(R.string.shpAddToWishlistError),
    REMOVE_FROM_WISHLIST_ERROR(R.string.shpRemoveFromWishlistError);

    private Integer resourceId;
    private Integer statusCode;

    ShoppingErrorCode(Integer resourceId, Integer statusCode) {
        this.resourceId = resourceId;
        this.statusCode = statusCode;
    }

    ShoppingErrorCode(Integer resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
        return new ErrorCodeException(this, errorCodeParameters);
    }

    @Override
    public ErrorCodeException newErrorCodeException(Throwable cause) {
        return new ErrorCodeException(this, cause);
    }

    @Override
    public ErrorCodeException newErrorCodeException() {
        return new ErrorCodeException(this);
    }

    /**
     * No code here has a title resource, so callers always get null.
     */
    @Override
    public Integer getTitleResId() {
        return null;
    }

    @Override
    public Integer getDescriptionResId() {
        return this.resourceId;
    }

    /**
     * Turns the numeric status into text, for example 404 into "404", and returns null when none
     * was set, as with every current constant.
     */
    @Override
    public String getStatusCode() {
        return this.statusCode != null ? this.statusCode.toString() : null;
    }
}
