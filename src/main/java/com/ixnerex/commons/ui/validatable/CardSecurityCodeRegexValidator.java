/*
 * Checks a security code against the code pattern of the card that getCreditCard resolves, and
 * reports INVALID_FIELD when the whole code does not match.
 */
package com.ixnerex.commons.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class CardSecurityCodeRegexValidator extends AbstractCardNumberValidator {

    // ---------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------

    public CardSecurityCodeRegexValidator(List<CreditCard> creditCards, Spinner cardSpinner) {
        super(creditCards, cardSpinner);
    }

    public CardSecurityCodeRegexValidator(List<CreditCard> creditCards, com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
        super(creditCards, selectedCreditCard);
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------
    
    @Override
    public List<ValidationErrorCode> validate(String object) {
        CreditCard creditCard = getCreditCard();
        // The code passes when no card is resolved or when the card has no code pattern. The input
        // is only read when a pattern exists, so a null code passes in those cases but throws once
        // a pattern applies.
        return creditCard != null && (creditCard.getCodeRegex() != null && !object.matches(creditCard.getCodeRegex()))
                ? Lists.newArrayList(ValidationErrorCode.INVALID_FIELD) : null;
    }
}
