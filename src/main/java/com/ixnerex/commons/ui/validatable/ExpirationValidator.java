/*
 * Validates a card expiration month and year against the allowed range in the date metadata given
 * at construction.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.booking.ExpirationDefinition;
import com.ixnerex.domain.booking.IDateFieldMetadata;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.Date;
import java.util.List;

public class ExpirationValidator extends AbstractValidator<ExpirationDefinition> {

    private IDateFieldMetadata expirationMetadata;

    public ExpirationValidator(IDateFieldMetadata expiration) {
        expirationMetadata = expiration;
    }

    @SuppressWarnings("deprecation")
    @Override
    public List<ValidationErrorCode> validate(ExpirationDefinition object) {
        List<ValidationErrorCode> errors = null;

        // A missing month or year gives REQUIRED_EMPTY. Once both are present, the year must parse as
        // well.
        if (object.getMonth() == null || object.getYear() == null) {
            errors = Lists.newArrayList(ValidationErrorCode.REQUIRED_EMPTY);
        }
        else {
            // The month is parsed as an integer too, so non-numeric month or year text throws
            // NumberFormatException instead of producing an error code.
            int month = Integer.valueOf(object.getMonth());
            int year = Integer.valueOf(object.getYear());

            // The month is lowered by one before DateUtils.getDate is called with day 1, so a
            // month of 03 is passed as 2.
            month--;
            Date expirationDate = DateUtils.getDate(year, month, 1);

            // A date out of range on either side gives the same INVALID_FIELD code, so callers
            // cannot tell which bound failed.
            if (DateUtils.isBefore(expirationDate, expirationMetadata.getDateFrom())) {
                errors = Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
            }
            else if (DateUtils.isAfter(expirationDate, expirationMetadata.getDateTo())) {
                errors = Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
            }
        }
        return errors;
    }

}
