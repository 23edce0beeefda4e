/*
 * setCreditCard shows the card's masked number in the inner view and remembers the card. From then
 * on, validation checks the card's full number instead of the visible text. With no card set, the
 * field validates its typed text as usual.
 */
package com.ixnerex.account.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

/**
 * Card number field that shows a stored card masked while validating its real number.
 */
public class AccountCreditCardValidatableEditText extends ValidatableEditText {

    private CreditCard creditCard;

    public AccountCreditCardValidatableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AccountCreditCardValidatableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountCreditCardValidatableEditText(Context context) {
        super(context);
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
        getInnerView().setText(creditCard.getCardNumberObfuscated());
    }

    @Override
    public String getValidableObject() {
        // Once a card is set, edits to the displayed text are not what gets validated.
        return creditCard == null ? super.getValidableObject() : creditCard.getCardNumber();
    }
}
