/*
 * Returns INVALID_EQUALS when a non-empty input differs, ignoring case, from the string fixed at
 * construction, and returns null otherwise.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class StringEqualsValidator extends AbstractValidator<String> {

	private String otherString;

	public StringEqualsValidator(final String otherString) {
		this.otherString = otherString;
	}

	@Override
	public List<ValidationErrorCode> validate(final String stringToCompare) {
		if (StringUtils.isNotEmpty(stringToCompare) && !stringToCompare.equalsIgnoreCase(otherString)) {
			return Lists.newArrayList(ValidationErrorCode.INVALID_EQUALS);
		}
		return null;
	}
}
