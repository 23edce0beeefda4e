/*
 * Lists phone kinds, each with an internal key, a key used for social data and a string resource
 * id for its label. findByKey falls back to PHONE_TYPE_OTHER when no key matches, while
 * findBySocialKey returns null. Both compare exactly, including case, so findByKey("cellPhone")
 * gives PHONE_TYPE_OTHER.
 */
package com.ixnerex.domain.mydespegar.user;

import com.gm.despegar.R;

public enum PhoneType {

	PHONE_TYPE_CELULAR("CELULAR", "cellPhone", R.string.phone_type_option_celular),
	PHONE_TYPE_HOME("HOME", "home", R.string.phone_type_option_home),
	PHONE_TYPE_WORK("WORK", "work", R.string.phone_type_option_work),
	PHONE_TYPE_FAX("FAX", "fax", R.string.phone_type_option_fax), 
	PHONE_TYPE_OTHER("OTHER", "other", R.string.phone_type_option_other);
	
	private PhoneType(String key, String socialKey, int description){
		this.key = key;
		this.socialKey = socialKey;
		this.description = description;
	}
	
	private String key;
	private String socialKey;
	private int description;
	
	public String getKey() {
		return key;
	}
	
	public String getSocialKey() {
		return socialKey;
	}
	
	public int getDescription() {
		return this.description;
	}
	
	public static PhoneType findBySocialKey(String socialKey) {
		PhoneType phoneType = null;
		for (PhoneType each : PhoneType.values()) {
			if (each.socialKey.equals(socialKey)) {
				phoneType = each;
				break;
			}
		}
		return phoneType;
	}
	
	public static PhoneType findByKey(String key) {
		PhoneType phoneType = PHONE_TYPE_OTHER;
		for (PhoneType each : PhoneType.values()) {
			if (each.key.equals(key)) {
				phoneType = each;
				break;
			}
		}
		return phoneType;
	}
}
