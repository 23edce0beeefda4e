/*
 * Lists the phone kinds, each with two string keys and a label resource, and finds a type from
 * either key.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.R;

/**
 * Each description is an Android string resource id.
 */
public enum PhoneType {

	/**
	 * Each entry gives the key, then the social key, then the label resource; the key is spelled
	 * CELULAR and findByKey matches it exactly.
	 */
	PHONE_TYPE_CELULAR("CELULAR", "cellPhone", R.string.accPhoneTypeCellphone),
	PHONE_TYPE_HOME("HOME", "home", R.string.accPhoneTypeHome),
	PHONE_TYPE_WORK("WORK", "work", R.string.accPhoneTypeWork),
	PHONE_TYPE_FAX("FAX", "fax", R.string.accPhoneTypeFax),
	PHONE_TYPE_OTHER("OTHER", "other", R.string.accPhoneTypeOther);

	private String key;
	private String socialKey;
	private int description;

	PhoneType(String key, String socialKey, int description) {
		this.key = key;
		this.socialKey = socialKey;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public String getSocialKey() {
		return socialKey;
	}

	public int getDescription() {
		return this.description;
	}

	/**
	 * Returns null when no social key matches.
	 */
	public static PhoneType findBySocialKey(String socialKey) {
		for (PhoneType each : values()) {
			// The match is case-sensitive, and a null key matches nothing, so null gives null.
			if (each.socialKey.equals(socialKey)) {
				return each;
			}
		}
		return null;
	}

	/**
	 * An unknown or null key falls back to PHONE_TYPE_OTHER.
	 */
	public static PhoneType findByKey(String key) {
		for (PhoneType each : values()) {
			// Exact, case-sensitive match: "home" is not "HOME", so it yields PHONE_TYPE_OTHER.
			if (each.key.equals(key)) {
				return each;
			}
		}
		return PHONE_TYPE_OTHER;
	}
}
