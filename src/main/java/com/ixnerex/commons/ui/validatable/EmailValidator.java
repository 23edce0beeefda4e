/*
 * Reports INVALID_FIELD when ValidationUtils.isValidEmail rejects the text and null otherwise, so
 * the whole email rule lives in that utility.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class EmailValidator extends AbstractValidator<String> {

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(String email) {
        return !ValidationUtils.isValidEmail(email) ? Lists.newArrayList(ValidationErrorCode.INVALID_FIELD) : null;
    }
}
