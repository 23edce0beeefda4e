/*
 * Checks a card number against the length pattern of the card that getCreditCard currently
 * resolves, and reports INVALID_LENGTH on a mismatch.
 */
package com.ixnerex.commons.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class CardNumberLenghtValidator extends AbstractCardNumberValidator {

    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------

    public CardNumberLenghtValidator(List<CreditCard> creditCards, Spinner cardSpinner) {
        super(creditCards, cardSpinner);
    }

    public CardNumberLenghtValidator(List<CreditCard> creditCards, com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
        super(creditCards, selectedCreditCard);
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(String cardNumber) {
        CreditCard creditCard = getCreditCard();
        // String.matches must cover the whole number, so one extra trailing digit fails. When no
        // card is resolved, the result is null and the number passes. The number must be non-null
        // whenever a card is present.
        return creditCard != null && !cardNumber.matches(creditCard.getLengthRegex()) ? Lists.newArrayList(ValidationErrorCode.INVALID_LENGTH) : null;
    }
}
