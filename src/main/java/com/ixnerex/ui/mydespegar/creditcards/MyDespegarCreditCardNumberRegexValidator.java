/*
 * Checks a card number against the number regex of the card that getCreditCard returns. A mismatch
 * gives a single INVALID_FIELD code; a match, or no card, gives an empty list.
 */
package com.ixnerex.ui.mydespegar.creditcards;

import android.widget.Spinner;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class MyDespegarCreditCardNumberRegexValidator extends AbstractCreditCardNumberValidator {

    public MyDespegarCreditCardNumberRegexValidator(List<CreditCard> creditCards, Spinner cardSpinner) {
        super(creditCards, cardSpinner);
    }

    @Override
    public List<ValidationErrorCode> validate(String value) {
        CreditCard creditCard = getCreditCard();
        // String.matches requires the whole value to fit the pattern, so a matching prefix alone
        // still fails.
        if (creditCard != null && !value.matches(creditCard.getNumberRegex())) {
            return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
        }
        return Lists.newArrayList();
    }

}
