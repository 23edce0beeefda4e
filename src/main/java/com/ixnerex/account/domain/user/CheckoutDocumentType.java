/*
 * Names the two document kinds checkout works with, local or passport, and maps stored strings
 * back to them.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;

public enum CheckoutDocumentType implements ICheckoutDocumentType {

	LOCAL,
	PASSPORT;

	@Override
	public String getValue() {
		return name();
	}

	@Override
	public boolean isLocal() {
		return this == LOCAL;
	}

	/**
	 * Null for an unknown or null value.
	 */
	public static CheckoutDocumentType findByValue(String value) {
		for (CheckoutDocumentType each : values()) {
			// Case is ignored, so "passport" finds PASSPORT; null never matches.
			if (each.name().equalsIgnoreCase(value)) {
				return each;
			}
		}
		return null;
	}
}
