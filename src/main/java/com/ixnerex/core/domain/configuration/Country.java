/*
 * Describes a country read from JSON, with its id, display name, international dialing codes and
 * an internal id. Its identity, for equals and hashCode, rests on the id alone.
 */
package com.ixnerex.core.domain.configuration;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Country implements Serializable {

	private static final long serialVersionUID = 3209417376729750029L;

	private String id;
	private String name;
	
	@JsonProperty("phone_code")
	private String phoneCode;
	
	@JsonProperty("intl_access_code")
	private String intlAccessCode;
	
	@JsonProperty("internal_id")
	private String oid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns only the name, which may be null. fullToString gives the detailed form.
	 */
	@Override
	public String toString() {
		return name;
	}

	@Deprecated
	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	@Deprecated
	public String getIntlAccessCode() {
		return intlAccessCode;
	}

	public void setIntlAccessCode(String intlAccessCode) {
		this.intlAccessCode = intlAccessCode;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	/**
	 * True only when both dialing codes are non-empty. The result is a boxed Boolean.
	 */
	public Boolean hasValidPhoneCodes() {
		return StringUtils.isNotEmpty(phoneCode) && StringUtils.isNotEmpty(intlAccessCode);
	}

	/**
	 * Uses only id, matching equals. Two countries with the same id but different names hash and
	 * compare as equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a subclass instance never equals a plain Country.
		if (getClass() != obj.getClass())
			return false;
		Country other = (Country) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * Package-private, and it leaves out the id.
	 */
	String fullToString() {
		return "Country{" +
				"name='" + name + '\'' +
				", phoneCode='" + phoneCode + '\'' +
				", intlAccessCode='" + intlAccessCode + '\'' +
				", oid='" + oid + '\'' +
				'}';
	}
}
