/*
 * Represents a phone number split into type, country code, area code and number, with JSON names
 * country_code and area and a selection flag kept out of JSON. Equality needs a non-null type that
 * matches ignoring case, plus exact matches on the other three parts. hashCode mixes the same four
 * parts and folds the case of the type so that it stays consistent with equality.
 */
package com.ixnerex.domain.mydespegar.user;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Phone extends SyncEntity {

	private static final long serialVersionUID = -4670309666751125733L;
	private String type;

	@JsonProperty("country_code")
	private String countryCode;

	@JsonProperty("area")
	private String areaCode;
	private String number;
	
	@JsonIgnore
	private boolean selected;

	/**
	 * Marks a phone built from data as PENDING for sync.
	 */
	public Phone(String type, String countryCode, String areaCode, String number) {
		super();
		this.type = type;
		this.countryCode = countryCode;
		this.areaCode = areaCode;
		this.number = number;
		syncStatus = SyncStatus.PENDING;
	}

	public Phone() {
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * A null type on this phone never matches, and a null country code, area code or number on
	 * this phone throws NullPointerException.
	 */
	public boolean isSameAs(Phone other) {
		return this.type != null && this.type.equalsIgnoreCase(other.type) && this.countryCode.equals(other.countryCode) && this.areaCode.equals(other.areaCode)
				&& this.number.equals(other.number);
	}

	public void copyFrom(Phone other) {
		this.type = other.type;
		this.countryCode = other.countryCode;
		this.areaCode = other.areaCode;
		this.number = other.number;
	}

	/**
	 * Built through the no-argument constructor, so the copy keeps the SYNCHRONIZED default
	 * instead of PENDING.
	 */
	public Phone copy() {
		Phone copy = new Phone();
		copy.copyFrom(this);
		return copy;
	}

	public boolean isComplete() {
		return StringUtils.isNotBlank(countryCode) && StringUtils.isNotBlank(areaCode) && StringUtils.isNotBlank(number);
	}

	/**
	 * Ignores the country code, so a phone that has only a country code still counts as empty.
	 */
	public boolean isEmpty() {
		return StringUtils.isBlank(areaCode) && StringUtils.isBlank(number);
	}

	/**
	 * For country "54", area "11" and number "1234" this yields "+54 11 1234".
	 */
	public String getCompletePhone() {
		return StringUtils.join(Lists.newArrayList("+" + countryCode, areaCode, number), " ");
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((areaCode == null) ? 0 : areaCode.hashCode());
		result = prime * result + ((countryCode == null) ? 0 : countryCode.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((type != null) ? caseInsensitiveHash(type) : 0);
		return result;
	}

	/**
	 * Folds each char to upper and then lower case, so types that differ only in case hash the
	 * same.
	 */
	private static int caseInsensitiveHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (super.equals(obj)) {
			if (getClass() != obj.getClass()) {
			} else {
				Phone other = (Phone) obj;
				result = isSameAs(other);
			}
		}
		return result;
	}

}
