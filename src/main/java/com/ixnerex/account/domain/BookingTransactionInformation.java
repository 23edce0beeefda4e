package com.ixnerex.account.domain;

import com.ixnerex.commons.repository.Entity;

/**
 * The contact email given when a booking was made, kept per transaction.
 */
public class BookingTransactionInformation extends Entity {

	private static final long serialVersionUID = 6206434434935392441L;

	private String transactionId;
	private String email;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
