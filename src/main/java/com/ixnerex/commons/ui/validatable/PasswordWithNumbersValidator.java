/*
 * Returns INVALID_FIELD unless the password contains at least one digit, and returns null when it
 * does.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;
import java.util.regex.Pattern;

public class PasswordWithNumbersValidator extends AbstractValidator<String> {

	/**
	 * The lookahead only asserts that a digit appears somewhere, and the trailing .* covers the
	 * rest: "abcdefg1" passes, "abcdefgh" fails.
	 */
	private final static Pattern PASSWORD_WITH_NUMBERS_PATTERN = Pattern.compile("(?=.*\\d).*");

	@Override
	public List<ValidationErrorCode> validate(final String email) {
		if (!ValidationUtils.match(email, PASSWORD_WITH_NUMBERS_PATTERN)) {
			return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
		}
		return null;
	}
}
