/*
 * Maps the account module's validation error codes to string resources for each field name, on top
 * of the messages the default resolver registers.
 */
package com.ixnerex.account.ui.validatable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.core.ui.validatable.DefaultMessageValidatorResolver;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

public class AccountMessageValidatorResolver extends DefaultMessageValidatorResolver {

    private static final String PASSWORD_FIELD = "password";

    private static AccountMessageValidatorResolver INSTANCE;
    
    public static AccountMessageValidatorResolver getInstance(Context context){
        // The instance is created lazily, and the Context passed on the first call is the one
        // kept; later calls ignore their argument.
        if (INSTANCE == null){
            INSTANCE = new AccountMessageValidatorResolver(context);
        }
        return INSTANCE;
    }

    public AccountMessageValidatorResolver(Context context) {
        super(context);
    }
    
    @Override
    public void initMessages() {
        super.initMessages();
        addMessage(ValidationErrorCode.INVALID_EMAIL_FIELD, "email", R.string.accInvalidEmail);
        addMessage(ValidationErrorCode.INVALID_PASSWORD_FIELD_WITHOUT_NUMBERS, PASSWORD_FIELD, R.string.accInvalidPassword);
        addMessage(ValidationErrorCode.INVALID_PASSWORD_FIELD_WITHOUT_CAPITAL, PASSWORD_FIELD, R.string.accInvalidPasswordCapitalLetter);
        addMessage(ValidationErrorCode.INVALID_PASSWORD_FIELD_WITHOUT_LOWER_CASE, PASSWORD_FIELD, R.string.accInvalidPasswordLowerCaseLetter);
        // The generic length code is bound only for the password field. It matches the
        // INVALID_LENGTH code that PasswordLengthValidator returns.
        addMessage(IValidationErrorCode.INVALID_LENGTH, PASSWORD_FIELD, R.string.accInvalidPasswordLength);
    }

}
