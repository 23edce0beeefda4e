/*
 * Base for card-number validators that need the booking CreditCard entry matching the card being
 * entered. getCreditCard finds that entry from the spinner's selection or, when there is no
 * spinner, from the saved card's code.
 */
package com.ixnerex.ui.mydespegar.creditcards;

import android.widget.Spinner;

import com.ixnerex.commons.ui.validatable.AbstractCardNumberValidator;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.CreditCard;

import java.util.List;

public abstract class AbstractCreditCardNumberValidator extends AbstractCardNumberValidator {

    public AbstractCreditCardNumberValidator(List<CreditCard> creditCards, Spinner cardSpinner) {
        super(creditCards, cardSpinner);
    }

    public AbstractCreditCardNumberValidator(List<CreditCard> creditCards, com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
        super(creditCards, selectedCreditCard);
    }

    /**
     * The spinner must have a selection, because its option's key is used for the lookup. The
     * result is null when there is neither a spinner nor a saved card, or when no entry matches.
     */
    @Override
    protected CreditCard getCreditCard() {
        if (cardSpinner != null) {
            AbstractOption cardSelected = (AbstractOption) cardSpinner.getSelectedItem();
            return getCreditCard(cardSelected.getKey());
        } else {
            if (selectedCreditCard != null) {
                String cardCodeFull = selectedCreditCard.getCardCode();
                String cardCode;
                String bankCode;
                
                // Longer codes split into a two-character card code and a bank code taken from
                // index 3, skipping index 2: "ABxCD" gives "AB" and "CD", and a three-character
                // code gives an empty bank code. Shorter codes use "*" as the bank code.
                if (cardCodeFull.length() > 2) {
                    cardCode = cardCodeFull.substring(0, 2);
                    bankCode = cardCodeFull.substring(3);
                } else {
                    cardCode = cardCodeFull;
                    bankCode = "*";
                }
                
                for (CreditCard card : creditCards) {
                    // The first entry whose card code and bank code match case-insensitively and
                    // whose type is CREDIT is returned.
                    if (card.getCardCode().equalsIgnoreCase(cardCode) && card.getBankCode().equalsIgnoreCase(bankCode)
                            && card.getCardType().equalsIgnoreCase("CREDIT")) {
                        return card;
                    }
                }
            }
        }
        return null;
    }
}
