package com.ixnerex.core.domain.places;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.android.core.R;
import com.ixnerex.commons.repository.Entity;

/**
 * A country with its phone codes, as the mobile API returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Country extends Entity {

	private static final long serialVersionUID = 1L;

	private static final String NO_SELECTION_ID = "-1";

	private String name;

	@JsonProperty("phone_code")
	private String phoneCode;

	@JsonProperty("intl_access_code")
	private String intlAccessCode;

	@JsonProperty("internal_id")
	private String oid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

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
	 * Both codes must be non-empty.
	 */
	public Boolean hasValidPhoneCodes() {
		return phoneCode != null && !phoneCode.isEmpty() && intlAccessCode != null && !intlAccessCode.isEmpty();
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * @return the placeholder a country spinner shows before any choice (it is no country; its id is "-1")
	 */
	public static Country createNoSelectionOption(Context context) {
		Country noSelectionOption = new Country();
		noSelectionOption.setId(NO_SELECTION_ID);
		noSelectionOption.setName(context.getString(R.string.spinner_first_value));
		return noSelectionOption;
	}
}
