/*
 * Checks a card number against the number pattern of the card that getCreditCard resolves, and
 * reports INVALID_FIELD when the whole number does not match.
 */
package com.ixnerex.commons.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class CardNumberRegexValidator extends AbstractCardNumberValidator {

    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------

    public CardNumberRegexValidator(List<CreditCard> creditCards, Spinner cardSpinner) {
        super(creditCards, cardSpinner);
    }

    public CardNumberRegexValidator(List<CreditCard> creditCards, com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
        super(creditCards, selectedCreditCard);
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(String cardNumber) {
        CreditCard creditCard = getCreditCard();
        // When no card is resolved, the result is null, meaning valid. Length is checked by a
        // separate validator, so one number can fail here, in the length check, or in both.
        return creditCard != null && !cardNumber.matches(creditCard.getNumberRegex()) ? Lists.newArrayList(ValidationErrorCode.INVALID_FIELD) : null;
    }
}
