/*
 * Rejects a card number whose BIN the selected payment does not accept, using the payment the base
 * class resolves.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

public class CardBinValidator extends AbstractCardNumberValidator {

	public CardBinValidator(NormalizedPaymentOption paymentOption, Spinner cardSpinner) {
		super(paymentOption, cardSpinner);
	}
	
	public CardBinValidator(NormalizedPaymentOption paymentOption, ICreditCard creditCard) {
		super(paymentOption, creditCard);
	}

	@Override
	public List<IValidationErrorCode> validate(String number) {
		// The list is returned empty when no payment is resolved or
		// NormalizedPayment.isValidCardBin accepts the number; otherwise it holds
		// EXCLUDED_CREDIT_CARD_BIND.
		NormalizedPayment payment = getPayment();
		List<IValidationErrorCode> errorCodeList = Lists.newArrayList();
		if (payment != null && !payment.isValidCardBin(number)) {
			errorCodeList.add(ValidationErrorCode.EXCLUDED_CREDIT_CARD_BIND);
		} 
		return errorCodeList;
	}

	
}
