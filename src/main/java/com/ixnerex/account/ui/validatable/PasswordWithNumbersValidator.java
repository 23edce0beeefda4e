/*
 * Requires at least one digit in the password, returning INVALID_PASSWORD_FIELD_WITHOUT_NUMBERS
 * when there is none and null when there is one.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;
import java.util.regex.Pattern;

public class PasswordWithNumbersValidator extends AbstractValidator<String> {

    /**
     * In Java's default regex mode \d matches only ASCII 0-9: "pass1word" passes, "password"
     * fails.
     */
    private static final Pattern PASSWORD_WITH_NUMBERS_PATTERN = Pattern.compile("(?=.*\\d).*");

    @Override
    public List<IValidationErrorCode> validate(String password) {
        return !ValidationUtils.match(password, PASSWORD_WITH_NUMBERS_PATTERN) ? Lists.newArrayList((IValidationErrorCode)ValidationErrorCode.INVALID_PASSWORD_FIELD_WITHOUT_NUMBERS) : null;
    }

}
