package com.ixnerex.checkout.v1.ui;

/**
 * Told on every change of the card number typed or chosen in the form.
 */
public interface OnCardNumberChangeListener {

	void onCardNumberChanged(String cardNumber);
}
