/*
 * Represents a contact phone made of type, country code, area code and number, with a sync status
 * from SyncEntity and a selection flag excluded from JSON. Building one from values or from
 * another IPhone turns blank parts into null and marks it pending sync. equals runs the superclass
 * check and then isSameAs on content, and hashCode folds the type case-insensitively to agree with
 * that comparison. copy and copyFrom move only the four phone fields.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Phone extends SyncEntity implements IPhone {

	private static final long serialVersionUID = -4670309666751125733L;
	
	@JsonProperty("country_code")
	private String countryCode;

	private String type;
	
	@JsonProperty("area")
	private String areaCode;
	
	private String number;
	
	/**
	 * Left out of equals, hashCode and copying, so it holds only local selection state.
	 */
	@JsonIgnore
	private boolean selected;
	
	public Phone() {}
	
	/**
	 * A blank argument leaves its field null, so "  " and null both end up as null.
	 */
	public Phone(String type, String countryCode, String areaCode, String number) {
		if(StringUtils.isNotBlank(type)) {
			this.type = type;
		}
		
		if(StringUtils.isNotBlank(countryCode)) {
			this.countryCode = countryCode;
		}
		
		if(StringUtils.isNotBlank(areaCode)) {
			this.areaCode = areaCode;
		}

		if(StringUtils.isNotBlank(number)) {
			this.number = number;
		}
		this.syncStatus = SyncStatus.PENDING;
	}

	public Phone(IPhone phone) {
		this(phone.getType(), phone.getCountryCode(), phone.getAreaCode(), phone.getNumber());
	}
	
	@Override
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getAreaCode() {
		return areaCode;
	}

	@Override
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
	
	/**
	 * False when this type is null. Otherwise a null country code, area code or number matches
	 * only null. Type compares ignoring case, the rest exactly.
	 */
	public boolean isSameAs(Phone phone) {
		return (this.type != null) && this.type.equalsIgnoreCase(phone.type)
				&& same(this.countryCode, phone.countryCode)
				&& same(this.areaCode, phone.areaCode)
				&& same(this.number, phone.number);
	}

	private static boolean same(String a, String b) {
		return (a == null) ? b == null : a.equals(b);
	}

	/**
	 * Passes each character through upper and then lower case before the multiply-by-31 step, so
	 * types that equalsIgnoreCase treats as equal hash alike; "Ab" and "aB" both give 31 × 97 + 98
	 * = 3105.
	 */
	private static int typeHash(String type) {
		int h = 0;
		for (int i = 0; i < type.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(type.charAt(i)));
		}
		return h;
	}

	/**
	 * Copies only the four phone fields; the id, sync status and selection of this object stay as
	 * they were.
	 */
	public void copyFrom(Phone phone) {
		this.type = phone.type;
		this.countryCode = phone.countryCode;
		this.areaCode = phone.areaCode;
		this.number = phone.number;
	}

	/**
	 * The copy starts from the no-argument constructor, so unlike the value constructor it is not
	 * marked PENDING here.
	 */
	public Phone copy() {
		Phone phone = new Phone();
		phone.copyFrom(this);
		return phone;
	}
	
	/**
	 * Indicate if country code, area code and number are all set.
	 * @return true if none of them is blank.
	 */
	public boolean isComplete() {
		return StringUtils.isNotBlank(countryCode) && StringUtils.isNotBlank(areaCode)
				&& StringUtils.isNotBlank(number);
	}
	
	/**
	 * Indicate if area code and number are both blank.
	 * @return true if the phone has no area code and no number.
	 */
	public boolean isEmpty() {
		// The country code is not checked, so a phone that has only a country code counts as
		// empty.
		return StringUtils.isBlank(areaCode) && StringUtils.isBlank(number);
	}

	public String getCompletePhone() {
		// Parts are joined with single spaces: country "54", area "11" and number "4567" give "+54
		// 11 4567".
		return StringUtils.join(Lists.newArrayList("+" + countryCode, areaCode, number), " ");
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected(){
		return selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((areaCode == null) ? 0 : areaCode.hashCode());
		result = prime * result + ((countryCode == null) ? 0 : countryCode.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		// Uses typeHash instead of String.hashCode to match the case-insensitive type comparison
		// in isSameAs.
		result = prime * result + ((type == null) ? 0 : typeHash(type));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass check runs first, so two phones are equal only when SyncEntity also
		// considers them equal, not just when their content matches.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Phone other = (Phone) obj;
		return isSameAs(other);
	}
}
