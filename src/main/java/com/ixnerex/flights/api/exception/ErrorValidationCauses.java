package com.ixnerex.flights.api.exception;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One reason a flight checkout form was rejected: an error code (e.g.
 * invalid_local_document_number) and the message to show.
 */
public class ErrorValidationCauses implements Serializable {

	private static final long serialVersionUID = 6480329958015702843L;

	@JsonProperty("error_code")
	private String errorCode;

	@JsonProperty("error_message")
	private String errorMessage;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
