/*
 * Rejects a card number that does not match, as a whole, the length pattern of the card rule that
 * getCreditCard finds.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class CardNumberLenghtValidator extends AbstractCardNumberValidator {

	public CardNumberLenghtValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
	}
	
	public CardNumberLenghtValidator(List<ICreditCardValidation> creditCards, ICreditCard creditCard) {
		super(creditCards, creditCard);
	}

	@Override
	public List<IValidationErrorCode> validate(String number) {
		ICreditCardValidation creditCard = getCreditCard();
		List<IValidationErrorCode> errorCodeList = null;
		// The method returns null when no rule is found or the number matches fully. Otherwise it
		// returns a list with INVALID_LENGTH, for example a 15-digit number against a pattern of
		// exactly 16 digits.
		if (creditCard != null && !number.matches(creditCard.getLengthRegex())) {
			errorCodeList = Lists.newArrayList((IValidationErrorCode)ValidationErrorCode.INVALID_LENGTH);
		} 
		return errorCodeList;
	}

	
}
