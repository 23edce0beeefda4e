/*
 * Picks a list of regex validations from an ICrossValidation by the key of the spinner's selected
 * option. It then checks the text against each pattern and collects the error codes of the
 * failures in order.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class StringBySpinnerValueCrossValidator extends AbstractValidator<String> {

    private ValidatableSpinner<AbstractOption> spinner;
    private ICrossValidation crossValidation;

    public StringBySpinnerValueCrossValidator(ICrossValidation crossValidation, ValidatableSpinner<AbstractOption> spinner) {
        this.spinner = spinner;
        this.crossValidation = crossValidation;
    }

    @Override
    public List<IValidationErrorCode> validate(String text) {
        List<IValidationErrorCode> errorCodes = Lists.newArrayList();
        // The key is read on every call, so changing the spinner changes which rules apply.
        String checkoutDocumentType = spinner.getValidableObject().getKey();
        // A null crossValidation, a blank key or no validations for that key all return an empty
        // list, not null.
        if (hasCrossValidation() && StringUtils.isNotBlank(checkoutDocumentType)) {
            List<AbstractValidation> validations = this.getValidationsBy(checkoutDocumentType);
            if (validations != null) {
                for (AbstractValidation validation : validations) {
                    // Blank text is not skipped here, so an empty string is still tested against
                    // each pattern.
                    boolean valid = text.matches(validation.getRegex());
                    if (!valid) {
                        errorCodes.add(validation.getValidationErrorCode());
                        // continueOnError, from the base class, decides whether checking stops at
                        // the first failing pattern.
                        if (!continueOnError()) {
                            return errorCodes;
                        }
                    }
                }
                return errorCodes;
            }
        }
        return errorCodes;
    }

    private boolean hasCrossValidation() {
        return this.crossValidation != null;
    }

    private List<AbstractValidation> getValidationsBy(String spinnerValue) {
        return this.crossValidation.getValidations(spinnerValue);
    }
}
