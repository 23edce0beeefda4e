/*
 * Account-specific error codes, each carrying the string that getErrorCode returns.
 * AccountMessageValidatorResolver binds each one to a message resource.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.core.ui.validatable.IValidationErrorCode;

public enum ValidationErrorCode implements IValidationErrorCode {

    /**
     * The stored string need not equal the constant's name. The first two constants drop "_FIELD"
     * from it while the last two keep it, so getErrorCode and name() differ for those two.
     */
    INVALID_PASSWORD_FIELD_WITHOUT_NUMBERS("INVALID_PASSWORD_WITHOUT_NUMBERS"),
    INVALID_PASSWORD_FIELD_WITHOUT_CAPITAL("INVALID_PASSWORD_WITHOUT_CAPITAL"),
    INVALID_PASSWORD_FIELD_WITHOUT_LOWER_CASE("INVALID_PASSWORD_FIELD_WITHOUT_LOWER_CASE"),
    INVALID_EMAIL_FIELD("INVALID_EMAIL_FIELD");
    
    private String errorCode;
    
    private ValidationErrorCode(String mErrorCode) {
        this.errorCode = mErrorCode;
    }
    
    
    @Override
    public String getErrorCode() {
        return errorCode;
    }
    
    

}
