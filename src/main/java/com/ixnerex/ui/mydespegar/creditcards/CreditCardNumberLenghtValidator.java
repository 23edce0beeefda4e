/*
 * Checks a card number against the length pattern of the card chosen in the spinner and reports
 * INVALID_LENGTH when the number does not match.
 */
package com.ixnerex.ui.mydespegar.creditcards;

import android.widget.Spinner;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class CreditCardNumberLenghtValidator extends AbstractCreditCardNumberValidator {

    public CreditCardNumberLenghtValidator(List<CreditCard> creditCards, Spinner cardSpinner) {
        super(creditCards, cardSpinner);
    }

    @Override
    public List<ValidationErrorCode> validate(String value) {
        CreditCard card = getCreditCard();
        // When no card entry matches, the value passes unchecked. String.matches requires the
        // whole number to fit the regex.
        if (card != null) {
            if (!value.matches(card.getLengthRegex())) {
                List<ValidationErrorCode> errors = Lists.newArrayList(ValidationErrorCode.INVALID_LENGTH);
                return errors;
            }
        }
        return Lists.newArrayList();
    }

}
