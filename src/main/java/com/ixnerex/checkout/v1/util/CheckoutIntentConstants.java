/*
 * Holds the intent extra keys for a selected payment and a credit card.
 */
package com.ixnerex.checkout.v1.util;

public class CheckoutIntentConstants {

	public static final String SELECTED_PAYMENT_EXTRA = "selectedPayment";
	public static final String EXTRA_CREDIT_CARD= "extraCreditCard";

}
