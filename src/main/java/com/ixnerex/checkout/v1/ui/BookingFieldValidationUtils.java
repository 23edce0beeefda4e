/*
 * Static checks of one value against its field metadata, with overloads for text, discrete-option,
 * date and gender fields. A blank or null value is valid exactly when the field is not required.
 * Any other value is checked against the field's regexes, its option keys, its date range, or the
 * option key mapped from the gender.
 */
package com.ixnerex.checkout.v1.ui;

import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.checkout.v1.domain.DiscreteFieldMetadataUtil;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.IFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.ui.validatable.RegexStringValidator;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;

import java.util.Date;

public class BookingFieldValidationUtils {

	public static boolean isValidField(final String value, final ITextFieldMetadata textDefinition) {
		if (StringUtils.isBlank(value)) {
			return checkForEmpty(textDefinition);
		} else {
			// Without regex validations, any non-blank text passes.
			if (textDefinition.getRegexValidations() != null) {
				RegexStringValidator validator = new RegexStringValidator(textDefinition.getRegexValidations());
				if (!validator.validate(value).isEmpty()) {
					return false;
				}
			}
		}

		return true;
	}

	public static boolean isValidField(final String value, final IDiscreteFieldMetadata discreteFiledDefinition) {
		if (!StringUtils.isBlank(value)) {
			for (final AbstractOption option : discreteFiledDefinition.getOptions()) {
				// The match ignores case, so "m" matches an option keyed "M". A non-blank value
				// that matches no key falls through to false.
				if (option.getKey().equalsIgnoreCase(value)) {
					return true;
				}
			}
		} else {
			return checkForEmpty(discreteFiledDefinition);
		}
		return false;
	}

	private static boolean checkForEmpty(final IFieldMetadata textDefinition) {
		return !textDefinition.isRequired();
	}

	public static boolean isValidField(final Date value, final IDateFieldMetadata dateFiledDefinition) {
		if (value == null) {
			return checkForEmpty(dateFiledDefinition);
		} else {
			// The range check is delegated to DateUtils, using the metadata's from and to dates as
			// bounds.
			return DateUtils.isBetween(value, dateFiledDefinition.getDateFrom(), dateFiledDefinition.getDateTo());
		}
	}

	public static boolean isValidField(IGender value, final IDiscreteFieldMetadata genderDefinition) {
		if (value == null) {
			return checkForEmpty(genderDefinition);
		} else {
			// The gender value is mapped to the first matching option key and then checked like
			// any discrete string. If the mapping yields a blank key, the result falls back to
			// whether the field is required.
			final String firstOptionKeyFromInitial = DiscreteFieldMetadataUtil.getFirstOptionKeyFromInitial(value.getValue(), genderDefinition);
			return isValidField(firstOptionKeyFromInitial, genderDefinition);
		}
	}
}
