/*
 * Enumerates the two document kinds, local or passport, that can be used at checkout.
 */
package com.ixnerex.domain.configuration;

public enum CheckoutDocumentType {

	LOCAL,

	PASSPORT;
}
