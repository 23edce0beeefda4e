/*
 * Rejects text that has no lowercase letter a-z, returning
 * INVALID_PASSWORD_FIELD_WITHOUT_LOWER_CASE, and returns null otherwise.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;
import java.util.regex.Pattern;

public class LowerCaseValidator extends AbstractValidator<String>{
    
    /**
     * The lookahead only checks that some a-z appears, in any position: "ABc" passes, "ABC1"
     * fails.
     */
    private static final Pattern LOWER_CASE_PATTERN = Pattern.compile("(?=.*[a-z]).*");

    @Override
    public List<IValidationErrorCode> validate(String text) {
        return !ValidationUtils.match(text, LOWER_CASE_PATTERN) ? Lists.newArrayList((IValidationErrorCode)ValidationErrorCode.INVALID_PASSWORD_FIELD_WITHOUT_LOWER_CASE) : null;
    }

}
