/*
 * Checks a string with the email check in ValidationUtils and returns a one-element
 * INVALID_EMAIL_FIELD list on failure, or null when the address passes.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class EmailValidator extends AbstractValidator<String>{

    @Override
    public List<IValidationErrorCode> validate(String email) {
        return !ValidationUtils.isValidEmail(email) ? Lists.newArrayList((IValidationErrorCode)ValidationErrorCode.INVALID_EMAIL_FIELD) : null;
    }

}
