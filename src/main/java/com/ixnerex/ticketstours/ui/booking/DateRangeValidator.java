/*
 * Checks a picked date against the allowed date ranges in a RangeDateMetadata and reports at most
 * one error. With no metadata, or no range available, every date passes. Otherwise the date must
 * fall inside one of the ranges, whose bounds are turned into Date values through the metadata.
 */
package com.ixnerex.ticketstours.ui.booking;

import com.ixnerex.checkout.v1.domain.DestinationServiceRangeDates;
import com.ixnerex.checkout.v1.domain.RangeDateMetadata;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.Date;
import java.util.List;

public class DateRangeValidator extends AbstractValidator<Date> {

	private RangeDateMetadata rangeDateMetadata;

	public DateRangeValidator(RangeDateMetadata rangeDateMetadata) {
		this.rangeDateMetadata = rangeDateMetadata;
	}

	@Override
	public List<IValidationErrorCode> validate(Date date) {
		// Stays null the whole time, so every passing case returns null rather than an empty list.
		List<IValidationErrorCode> result = null;

		if (rangeDateMetadata != null && rangeDateMetadata.hasRangeAvailable()) {
			for (DestinationServiceRangeDates rangeDates : rangeDateMetadata.getRanges()) {

				Date from = rangeDateMetadata.getDateValue(rangeDates.getFrom());
				Date to = rangeDateMetadata.getDateValue(rangeDates.getTo());
				boolean between = DateUtils.isBetween(date, from, to);
				if (between) {
					return result;
				} 
			}
			// Reached only when no range contained the date.
			return Lists.newArrayList(new IValidationErrorCode[] { ValidationErrorCode.INVALID_FIELD });
		}
		return result;
	}
}
