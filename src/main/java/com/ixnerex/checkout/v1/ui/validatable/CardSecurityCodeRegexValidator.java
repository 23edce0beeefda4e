/*
 * Checks the validated string, a security code, against the code pattern of the selected card's
 * rule, resolved through the base class lookup.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class CardSecurityCodeRegexValidator extends AbstractCardNumberValidator {

	public CardSecurityCodeRegexValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
	}
	
	public CardSecurityCodeRegexValidator(List<ICreditCardValidation> creditCards, ICreditCard creditCard) {
		super(creditCards, creditCard);
	}

	@Override
	public List<IValidationErrorCode> validate(String number) {
		ICreditCardValidation creditCard = getCreditCard();
		List<IValidationErrorCode> errorCodeList = null;
		// No rule, or a rule without a code pattern, skips the check and gives null. A string that
		// does not match the whole pattern gives a list with INVALID_FIELD.
		if (creditCard != null && creditCard.getCodeRegex() != null && !number.matches(creditCard.getCodeRegex())) {
			errorCodeList = Lists.newArrayList((IValidationErrorCode)ValidationErrorCode.INVALID_FIELD);
		} 
		return errorCodeList;
	}

	
}
