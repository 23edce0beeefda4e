/*
 * Jackson-bound body with a code and a message. Unknown keys are ignored, so extra fields in the
 * response do not fail parsing.
 */
package com.ixnerex.checkout.v1.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The error body the vault answers with when a tokenization fails.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DVaultErrorResponse implements Serializable {

	private static final long serialVersionUID = 4425936181807406530L;

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
