package com.ixnerex.ui.booking;

/**
 * Callback for a changed card number, passed as a string.
 */
public interface OnCardNumberChangeListener {
    public void onCardNumberChanged(String cardNumber);
}
