/*
 * Holds string keys for tickets-and-tours screen sections, such as terms of purchase, cancellation
 * policies and checkout detail. The private constructor stops the class from being instantiated.
 */
package com.ixnerex.ticketstours.utils;

public class Constant {

	public static final String TKT_TERMS_OF_PURCHASES = "termsOfPurchase";
	public static final String TKT_CANCELATION_POLICIES = "cancelationPolicies";
	public static final String TKT_TRAVEL_INFO = "travelDateInfo";
	public static final String TKT_MODALITY_CONDITIONS = "modalityConditions";
	public static final String TKT_CHANGE_MODALITY = "changeModality";
	public static final String TKT_CHANGE_ADDITIONALS = "changeAdditionals";
	public static final String TKT_DESCRIPTION = "description";
	public static final String TKT_CHECKOUT_DETAIL = "checkoutDetail";

	private Constant() {
	}
}
