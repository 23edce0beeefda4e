package com.ixnerex.checkout.v1.domain;

/**
 * Card rules as the services of the first checkout version list them (the cars checkout still
 * sends this form); same fields as CreditCardValidation.
 */
public class CreditCard extends CreditCardValidation {

	private static final long serialVersionUID = 6720981537911186375L;
}
