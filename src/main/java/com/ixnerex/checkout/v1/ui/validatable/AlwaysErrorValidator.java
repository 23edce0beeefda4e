/*
 * Rejects every value, null included, by returning a new list holding only INVALID_FIELD on each
 * call.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class AlwaysErrorValidator extends AbstractValidator<String>{


    @Override
    public List<IValidationErrorCode> validate(String object) {
      return  Lists.newArrayList((IValidationErrorCode) IValidationErrorCode.INVALID_FIELD);
    }
}
