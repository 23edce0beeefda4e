/*
 * Requires at least one uppercase letter A-Z in the password, returning
 * INVALID_PASSWORD_FIELD_WITHOUT_CAPITAL when there is none and null otherwise.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;
import java.util.regex.Pattern;

public class PasswordCapitalValidator extends AbstractValidator<String> {

    /**
     * The lookahead only checks presence, not position: "abcD" and "Dabc" both pass, while "abc1"
     * fails.
     */
    private static final Pattern PASSWORD_CAPITAL_PATTERN = Pattern.compile("(?=.*[A-Z]).*");

    @Override
    public List<IValidationErrorCode> validate(String password) {
        return !ValidationUtils.match(password, PASSWORD_CAPITAL_PATTERN) ? Lists.newArrayList((IValidationErrorCode)ValidationErrorCode.INVALID_PASSWORD_FIELD_WITHOUT_CAPITAL) : null;
    }

}
