/*
 * Plain serializable holder for the headline fare of a result. Its setters store the amount and
 * the two messages, and its getters return them unchanged, with no checks.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;

/**
 * The headline fare of a result with the two texts shown beside it.
 */
public class MainFareBusquets implements Serializable {

	private static final long serialVersionUID = 3419560417001745562L;

	/**
	 * A boxed Integer, so a fare with no amount reads as null rather than zero.
	 */
	private Integer amount;

	private String primaryMessage;

	private String secondaryMessage;

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getPrimaryMessage() {
		return primaryMessage;
	}

	public void setPrimaryMessage(String primaryMessage) {
		this.primaryMessage = primaryMessage;
	}

	public String getSecondaryMessage() {
		return secondaryMessage;
	}

	public void setSecondaryMessage(String secondaryMessage) {
		this.secondaryMessage = secondaryMessage;
	}
}
