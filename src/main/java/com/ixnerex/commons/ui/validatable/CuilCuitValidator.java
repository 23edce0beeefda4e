/*
 * Validates a fiscal id typed with or without dashes and leaves the final check to
 * AFIPUtils.validateCuitOrCuil; blank input passes.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.util.AFIPUtils;

import java.util.List;

public class CuilCuitValidator extends AbstractValidator<String> {

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(String fiscalId) {
        List<ValidationErrorCode> errors = null;

        if (StringUtils.isNotBlank(fiscalId)) {

            String sanitizeFiscalId = Sanitizer.removeDashes(fiscalId);

            // Once dashes are removed, the id must be exactly 11 digits before AFIPUtils runs. For
            // example, 20-12345678-9 becomes 20123456789 and goes on to that check.
            boolean valid = sanitizeFiscalId.length() == 11 && StringUtils.isNumeric(sanitizeFiscalId)
                    && AFIPUtils.validateCuitOrCuil(sanitizeFiscalId);

            if (!valid) {
                errors = Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
            }
        }

        return errors;
    }
}
