/*
 * Rejects a card number that does not fully match the number pattern of the card rule resolved
 * from the creditCards list.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class CardNumberRegexValidator extends AbstractCardNumberValidator {

	public CardNumberRegexValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
	}
	
	public CardNumberRegexValidator(List<ICreditCardValidation> creditCards, ICreditCard creditCard) {
		super(creditCards, creditCard);
	}

	@Override
	public List<IValidationErrorCode> validate(String number) {
		ICreditCardValidation creditCard = getCreditCard();
		List<IValidationErrorCode> errorCodeList = null;
		// String.matches requires the whole number to match, not just a part. Null is returned
		// when no rule is found or the number matches; otherwise the result is a list with
		// INVALID_FIELD.
		if (creditCard != null && !number.matches(creditCard.getNumberRegex())) {
			errorCodeList = Lists.newArrayList((IValidationErrorCode)ValidationErrorCode.INVALID_FIELD);
		} 
		return errorCodeList;
	}

	
}
