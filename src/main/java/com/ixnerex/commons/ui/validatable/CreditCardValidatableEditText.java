/*
 * An edit text that can be filled from a saved credit card: it shows the card's masked number,
 * while validators receive the full number through getValidableObject. With no card set, it
 * behaves like its parent and validates the typed text.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.domain.mydespegar.user.CreditCard;

public class CreditCardValidatableEditText extends ValidatableEditText {

    // ---------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------
    
    private CreditCard creditCard;

    // ---------------------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------------------

    public CreditCardValidatableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CreditCardValidatableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditCardValidatableEditText(Context context) {
        super(context);
    }

    // ---------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------

    public void setCreditCard(CreditCard newCreditCard) {
        // The card must be non-null, because its masked number is read right away.
        this.creditCard = newCreditCard;
        // shows the obfuscated number while validation uses the real one
        getInnerView().setText(newCreditCard.getCardNumberObfuscated());
    }

    @Override
    public String getValidableObject() {
        // Once a card is set, validation ignores whatever the field displays and uses the card's
        // full number instead.
        return creditCard == null ? super.getValidableObject() : creditCard.getCardNumber();
    }

}
