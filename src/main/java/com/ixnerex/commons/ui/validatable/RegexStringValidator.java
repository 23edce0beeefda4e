/*
 * Applies each configured validation's regex to the whole text and collects the error code of
 * every one that fails, stopping at the first failure when continueOnError() is false.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractValidation;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

/**
 * Valida una lista de regex
 */
public class RegexStringValidator extends AbstractValidator<String> {

	private List<AbstractValidation> validations;

	public RegexStringValidator(final List<AbstractValidation> validations) {
		this.validations = validations;
	}

	@Override
	public List<ValidationErrorCode> validate(final String text) {

		// Unlike the other validators here, the result is never null; success gives an empty list.
		List<ValidationErrorCode> errorCodes = Lists.newArrayList();

		// Text that isNotBlank rejects skips every regex and returns the empty list.
		if (StringUtils.isNotBlank(text)) {
			for (AbstractValidation validation : this.validations) {

				// String.matches requires the regex to cover the entire text, so "\d+" fails on
				// "12a".
				boolean valid = text.matches(validation.getRegex());

				if (!valid) {
					errorCodes.add(validation.getValidationErrorCode());
					if (!continueOnError()) {
						return errorCodes;
					}
				}
			}
		}
		return errorCodes;
	}
}
