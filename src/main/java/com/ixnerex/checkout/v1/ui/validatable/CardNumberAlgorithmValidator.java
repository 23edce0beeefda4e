/*
 * Checks a card number's check digit, choosing the scheme from the selected payment's card company
 * code. AL uses a cyclic mod-11 scheme, NV, NVP, TN and TNZ use a weighted mod-11 scheme, and any
 * other code uses the Luhn check. With no payment resolved no check runs and the list stays empty;
 * a failure adds CARD_NUMBER_ALGORITHM.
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

public class CardNumberAlgorithmValidator extends AbstractCardNumberValidator {

	public CardNumberAlgorithmValidator(NormalizedPaymentOption paymentOption, Spinner cardSpinner) {
		super(paymentOption, cardSpinner);
	}
	
	public CardNumberAlgorithmValidator(NormalizedPaymentOption paymentOption, ICreditCard creditCard) {
		super(paymentOption, creditCard);
	}

	@Override
	public List<IValidationErrorCode> validate(String number) {
		boolean isValid = true;
		NormalizedPayment payment = getPayment();
		List<IValidationErrorCode> erroCodeList = Lists.newArrayList();
		if (payment != null) {
			String company = payment.getCardInfo().getCardCompanyCode();
			if ("AL".equalsIgnoreCase(company)) {
				/* codigo de la Alnacional */
				String cardNumber = number.substring(0, number.length() - 1);

				// All digits except the last are weighted 7,6,5,4,3,2 from the left, repeating
				// because major resets to 7 on reaching 1. Example: body 12 gives 1*7+2*6=19, then
				// 11-19%11=3, so 123 passes. Results of 10 or 11 become 0.
				int major = 7;
				int sum = 0;
				int position = 0;

				for (int i = 0; i < cardNumber.length(); i++) {

					if (major == 1) {
						major = 7;
					}

					sum += getIntAtPosition(cardNumber, position) * major;
					position++;
					major--;
				}

				int checkDigit = 11 - sum % 11;

				if (checkDigit >= 10) {
					checkDigit = 0;
				}

				if (Integer.parseInt(number.substring(number.length() - 1)) == checkDigit) {
					isValid = true;
				} else {
					isValid = false;
				}
			/* codigo para Naranja and Tarjeta Nevada! */
            } else if ("NV".equalsIgnoreCase(company) || "NVP".equalsIgnoreCase(company)
                    || "TN".equalsIgnoreCase(company) || "TNZ".equalsIgnoreCase(company)) {

                // Only 16-digit numbers pass. The first 15 digits are weighted by split, and 11
                // minus the sum mod 11, with 10 or 11 mapped to 0, must equal the last digit.
                // Example: 1 then 14 zeros sums to 4, giving 7, so 1000000000000007 passes.
                if (number.length() == 16) {
                    int[] split = { 4, 3, 2, 7, 6, 5, 4, 3, 2, 7, 6, 5, 4, 3, 2 };

                    int index = 0;
                    int checkDigit = 0;
                    for (int i = 0; i < (number.length() - 1); i++) {
                        index += (getIntAtPosition(number, i) * split[i]);
                    }
                    checkDigit = 11 - (index % 11);

                    if (checkDigit > 9) {
                        checkDigit = 0;
                    }

                    if (checkDigit == getIntAtPosition(number, 15)) {
                        isValid = true;
                    } else {
                        isValid = false;

                    }
                } else {
                    //cualquier otro tamanio no es valido
                    isValid = false;
                }

            }else {
				/* otros */
				int sum = 0;
				// Luhn check: walking from the right, one digit is added as is and the next one
				// left is doubled with its digits summed, so 7 becomes 14 and then 5. The extra
				// i-- makes the loop step two places. Example: 18 gives 8+2=10, which is valid.
				for (int i = number.length() - 1; i >= 0; i--) {
					sum += getIntAtPosition(number, i);
					i--;
					if (i >= 0) {
						String product = Integer.toString(2*Character.getNumericValue(number.charAt(i)));
						for (int j = 0; j < product.length(); j++) {
							sum += getIntAtPosition(product, j);
						}
					}
				}
				isValid = ((sum % 10) == 0) ? true : false;
			}

		}
		if(!isValid){
			erroCodeList.add(ValidationErrorCode.CARD_NUMBER_ALGORITHM);
		}

		return erroCodeList;
	}
	
	/**
	 * Parses one character as a decimal digit, so the number must hold digits only.
	 */
	private int getIntAtPosition(String cardNumber, int position){
		return Integer.parseInt(Character.toString(cardNumber.charAt(position)));
	}

}
