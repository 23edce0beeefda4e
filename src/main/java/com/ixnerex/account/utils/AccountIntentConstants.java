/*
 * Shared key strings for intent extras that carry user data and a credit card.
 */
package com.ixnerex.account.utils;

public class AccountIntentConstants {

	public static final String USER_DATA = "userData";

	public static final String EXTRA_CREDIT_CARD = "extraCreditCard";

}
