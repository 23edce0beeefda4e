/*
 * Validator that ignores its input and reports a single INVALID_FIELD error on every call, so any
 * field it is attached to can never pass validation.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class AlwaysErrorValidator extends AbstractValidator<String> {

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(String object) {
        return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
    }
}
