/*
 * Returns INVALID_LENGTH unless the password matches a pattern of eight or more characters, and
 * returns null when it does.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;
import java.util.regex.Pattern;

public class PasswordLengthValidator extends AbstractValidator<String> {

	/**
	 * A seven-character password fails this pattern; eight characters can satisfy it.
	 */
	private final static Pattern PASSWORD_LENGTH_PATTERN = Pattern.compile(".{8,}");

	@Override
	public List<ValidationErrorCode> validate(final String email) {
		if (!ValidationUtils.match(email, PASSWORD_LENGTH_PATTERN)) {
			return Lists.newArrayList(ValidationErrorCode.INVALID_LENGTH);
		}
		return null;
	}
}
