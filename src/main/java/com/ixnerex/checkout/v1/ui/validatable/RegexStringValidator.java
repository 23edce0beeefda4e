/*
 * Runs a fixed list of regex validations against a non-blank string and collects the error code of
 * each validation that fails, in list order.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class RegexStringValidator extends AbstractValidator<String> {

    private List<AbstractValidation> validations;

    public RegexStringValidator(List<AbstractValidation> validations) {
        this.validations = validations;
    }

    @Override
    public List<IValidationErrorCode> validate(String text) {
        List<IValidationErrorCode> errorCodes = Lists.newArrayList();
        // Blank text skips every validation and returns an empty list rather than null.
        if (StringUtils.isNotBlank(text)) {
            for (AbstractValidation validation : validations) {
                // String.matches must cover the whole text, not just a part of it.
                boolean valid = text.matches(validation.getRegex());
                if (!valid) {
                    errorCodes.add(validation.getValidationErrorCode());
                    // With two failing validations, continueOnError true returns both codes and
                    // false returns only the first.
                    if (!continueOnError()) {
                        return errorCodes;
                    }
                }
            }
            return errorCodes;
        }
        return errorCodes;
    }   

}
