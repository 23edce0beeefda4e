/*
 * Holds the codes returned for a confirmed car booking, with each field mapped by Jackson to a
 * snake_case JSON key and the class Serializable so it can travel with the booking response.
 */
package com.ixnerex.domain.car.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BookingConfirmation implements Serializable {

	private static final long serialVersionUID = -7200637403175749411L;

	/**
	 * Jackson reads and writes the JSON key confirmation_code here, not the field name, and the
	 * other three fields work the same way.
	 */
	@JsonProperty("confirmation_code")
	private String confirmationCode;

	@JsonProperty("pnr_code")
	private String pnrCode;
	
	@JsonProperty("account_number")
	private String accountNumber;
	
	@JsonProperty("cancel_token")
	private String cancelToken;

	
	public String getConfirmationCode() {
		return confirmationCode;
	}

	public void setConfirmationCode(String confirmationCode) {
		this.confirmationCode = confirmationCode;
	}

	public String getPnrCode() {
		return pnrCode;
	}

	public void setPnrCode(String pnrCode) {
		this.pnrCode = pnrCode;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCancelToken() {
		return cancelToken;
	}

	public void setCancelToken(String cancelToken) {
		this.cancelToken = cancelToken;
	}

}
