package com.ixnerex.checkout.v1.domain;

/**
 * Keys for an option's message map; blank texts are never stored under them.
 */
public enum NormalizedPaymentOptionMessage {

	/**
	 * El titulo del mensaje de la opcion de pago.
	 */
	PAYMENT_TITLE,

	/**
	 * La descripcion del mensaje de la opcion de pago.
	 */
	PAYMENT_DESCRIPTION,

	/**
	 * La advertencia asociada a la opcion de pago.
	 */
	PAYMENT_WARNING_MESSAGE

}
