/*
 * Requires the password to be at least eight characters long and reports the generic
 * INVALID_LENGTH code otherwise. There is no upper limit.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;
import java.util.regex.Pattern;

public class PasswordLengthValidator extends AbstractValidator<String>{

    /**
     * Eight or more characters of any kind are accepted: "abcdefgh" passes, while "abc1234", with
     * seven characters, fails.
     */
    private static final Pattern PASSWORD_LENGTH_PATTERN = Pattern.compile(".{8,}");
    
    @Override
    public List<IValidationErrorCode> validate(String password) {
        return (!ValidationUtils.match(password, PASSWORD_LENGTH_PATTERN)) ? Lists.newArrayList((IValidationErrorCode)IValidationErrorCode.INVALID_LENGTH): null;
    }

}
