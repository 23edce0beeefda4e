/*
 * Holds call-center and Skype contact data, with getters that treat "N/A" as missing and return
 * null for it. The Skype getter also strips the call URI prefix and suffix and stores the stripped
 * value back.
 */
package com.ixnerex.domain.configuration;

import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * Informacion de contacto
 * 
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1747951820928476294L;

	private static final String NOT_AVAILABLE = "N/A";

	private String callcenter;

	private String skype;

	public String getCallcenter() {
		return NOT_AVAILABLE.equals(this.callcenter) ? null : this.callcenter;
	}

	public void setCallcenter(String callcenter) {
		this.callcenter = callcenter;
	}

	public String getSkype() {
		String result = null;
		if (StringUtils.isBlank(this.skype) || NOT_AVAILABLE.equals(this.skype)) {
			result = null;
		} else {
			final String SKYPE_PROTOCOL = "skype:";
			final String SKYPE_CALL = "?call";
			// Both removals write back through setSkype, so later reads see the bare name; for
			// example, "skype:abc?call" becomes "abc".
			setSkype(this.skype.replace(SKYPE_PROTOCOL, ""));
			setSkype(this.skype.replace(SKYPE_CALL, ""));

			result = this.skype;
		}

		return result;
	}

	public void setSkype(String skype) {
		this.skype = skype;
	}
}
