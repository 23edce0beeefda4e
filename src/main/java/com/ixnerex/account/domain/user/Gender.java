package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IGender;

/**
 * Stored by name; read back from a name, a one-letter value or a label starting with it.
 */
public enum Gender implements IGender {

	MALE("M"),
	FEMALE("F");

	private final String value;

	Gender(String value) {
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public boolean isMale() {
		return this == MALE;
	}

	/**
	 * Matches the first letter ignoring case ("M", "MALE", "f"...); null for blank or unknown input.
	 */
	public static Gender findByInitial(String data) {
		if (data == null || data.trim().isEmpty()) {
			return null;
		}
		String initial = data.trim().substring(0, 1);
		for (Gender each : values()) {
			if (each.value.equalsIgnoreCase(initial)) {
				return each;
			}
		}
		return null;
	}

	public static Gender findByInitial(IGender gender) {
		if (gender == null || gender instanceof Gender) {
			return (Gender) gender;
		}
		return findByInitial(gender.getValue());
	}
}
