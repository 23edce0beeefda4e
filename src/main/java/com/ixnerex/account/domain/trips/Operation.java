/*
 * Maps one after-sale operation of a reservation from the service's JSON: its code, whether it is
 * allowed, the URL to open, its descriptions and where to open it. The allowed flag is read
 * through getAllowed, which turns a missing value into false.
 */
package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An after-sale action on a reservation (change, cancel, invoice...), opened at its URL.
 */
public class Operation implements Serializable {

	private static final long serialVersionUID = -4990950380926009917L;

	/**
	 * Where the operation URL opens; a response without open_in leaves openIn null.
	 */
	public enum OpenIn {
		APP,
		BROWSER
	}

	@JsonProperty("operation_code")
	private String operationCode;
	@JsonProperty("allowed")
	private Boolean allowed;
	@JsonProperty("url")
	private String url;
	@JsonProperty("operation_description")
	private String operationDescription;
	@JsonProperty("allowed_description")
	private String allowedDescription;
	@JsonProperty("open_in")
	private OpenIn openIn;

	public String getOperationCode() {
		return operationCode;
	}

	/**
	 * False when the service does not say.
	 */
	public Boolean getAllowed() {
		// Boolean.TRUE.equals turns a null or false field into false, so callers never unbox a
		// null.
		return Boolean.TRUE.equals(allowed);
	}

	public String getUrl() {
		return url;
	}

	public String getOperationDescription() {
		return operationDescription;
	}

	public String getAllowedDescription() {
		return allowedDescription;
	}

	public OpenIn getOpenIn() {
		return openIn;
	}
}
