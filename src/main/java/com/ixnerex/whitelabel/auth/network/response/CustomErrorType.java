/*
 * Maps the texts POSITIVE, NEGATIVE and NEUTRAL to enum constants for Jackson: fromJson reads
 * through fromText, and toJson writes the same text back out.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;


public enum CustomErrorType {
	POSITIVE("POSITIVE"),
	NEGATIVE("NEGATIVE"),
	NEUTRAL("NEUTRAL");

	private String text;

	CustomErrorType(final String text) {
		this.text = text;
	}

	@JsonCreator
	public static CustomErrorType fromJson(final String text) {
		return fromText(text);
	}

	@JsonValue
	public String toJson() {
		return toString();
	}

	@Override
	public String toString() {
		return text;
	}

	public static CustomErrorType fromText(String text) {
		// Null, empty or blank input is rejected before the loop. Matching ignores case, so
		// "negative" gives NEGATIVE, but spaces around the text are not trimmed, so " NEGATIVE "
		// is rejected.
		if (text == null || text.trim().equals(""))
			throw new IllegalArgumentException("CustomErrorType " + text + " not supported");

		for (CustomErrorType type : CustomErrorType.values()) {
			if (text.equalsIgnoreCase(type.text)) {
				return type;
			}
		}
		throw new IllegalArgumentException("CustomErrorType " + text + " not supported");
	}
}
