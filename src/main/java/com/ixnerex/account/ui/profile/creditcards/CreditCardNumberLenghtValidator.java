/*
 * Checks a card number's length against the length regex of the CreditCardValidation returned by
 * getCreditCard; an empty error list means the number passes.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.widget.Spinner;

import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class CreditCardNumberLenghtValidator extends AbstractCreditCardNumberValidator {

	public CreditCardNumberLenghtValidator(List<CreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
	}

	@Override
	public List<IValidationErrorCode> validate(String creditCardNumber) {
		CreditCardValidation creditCardValidation = getCreditCard();
		// String.matches must cover the whole number, so with a length regex of \d{16} a 15-digit
		// entry yields INVALID_LENGTH. When getCreditCard returns null, no error is reported.
		if (creditCardValidation != null && !creditCardNumber.matches(creditCardValidation.getLengthRegex())) {
			return Lists.newArrayList(IValidationErrorCode.INVALID_LENGTH);
		}
		return Lists.newArrayList();
	}
}
