/*
 * Turns an ExpirationDefinition's month and year strings into the first day of that month and
 * checks that the date lies within the metadata's dateFrom to dateTo range. A missing month gives
 * REQUIRED_EMPTY, a date outside the range gives INVALID_FIELD, and a date inside it gives null.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.ExpirationDefinition;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.Date;
import java.util.List;

public class ExpirationValidator extends AbstractValidator<ExpirationDefinition> {

	private IDateFieldMetadata expirationMetadata;

	public ExpirationValidator(IDateFieldMetadata expiration) {
		this.expirationMetadata = expiration;
	}

	@Override
	public List<IValidationErrorCode> validate(ExpirationDefinition object) {
		List<IValidationErrorCode> error = null;
		if (object.getMonth() == null) {
			error = Lists.newArrayList((IValidationErrorCode) ValidationErrorCode.REQUIRED_EMPTY);
		} else {
			// Month and year must be numeric strings, because Integer.valueOf throws
			// NumberFormatException otherwise.
			Integer month = Integer.valueOf(object.getMonth());
			Integer year = Integer.valueOf(object.getYear());
			// The month is reduced by one before the date is built, so month "03" reaches getDate
			// as 2.
			month--;
			Date expirationDate = DateUtils.getDate(year, month, 1);
			if (DateUtils.isBefore(expirationDate, this.expirationMetadata.getDateFrom())) {
				error = Lists.newArrayList((IValidationErrorCode) ValidationErrorCode.INVALID_FIELD);
			} else if (DateUtils.isAfter(expirationDate, this.expirationMetadata.getDateTo())) {
				error = Lists.newArrayList((IValidationErrorCode) ValidationErrorCode.INVALID_FIELD);
			}
		}
		return error;
	}
}
