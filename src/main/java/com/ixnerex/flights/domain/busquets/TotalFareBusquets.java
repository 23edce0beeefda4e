/*
 * Serializable holder of a result's total amount and its caption, stored and returned unchanged.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;

/**
 * The total fare of a result and its caption.
 */
public class TotalFareBusquets implements Serializable {

	private static final long serialVersionUID = -8519101963508913150L;

	/**
	 * A boxed Integer, so a missing amount reads as null rather than zero.
	 */
	private Integer amount;

	private String message;

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
