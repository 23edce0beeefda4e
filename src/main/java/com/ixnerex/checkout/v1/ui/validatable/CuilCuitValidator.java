/*
 * Checks that a non-blank string, once its dashes are removed, is an 11-digit number accepted by
 * AFIPUtils.validateCuitOrCuil; a failure gives a one-item INVALID_FIELD list and a success gives
 * null.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.util.AFIPUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class CuilCuitValidator extends AbstractValidator<String> {

    @Override
    public List<IValidationErrorCode> validate(String value) {

        List<IValidationErrorCode> error = null;

        // Blank input returns null, so an empty field raises no error here.
        if (StringUtils.isNotBlank(value)) {
            String parsedCUIL = Sanitizer.removeDashes(value);

            // The length and digit tests run first, so the AFIPUtils call only sees 11-digit
            // strings; "20-12345678-9" becomes "20123456789" and reaches it.
            if ((parsedCUIL.length() != 11) || !StringUtils.isNumeric(parsedCUIL)
                    || !AFIPUtils.validateCuitOrCuil(parsedCUIL)) {
                error = Lists.newArrayList((IValidationErrorCode) ValidationErrorCode.INVALID_FIELD);
            }
        }

        return error;
    }

}
