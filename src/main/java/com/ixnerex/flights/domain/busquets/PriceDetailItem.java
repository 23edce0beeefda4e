/*
 * Serializable breakdown line. getAmount and getMessage fulfil IPriceItem, so callers that work
 * through that interface see only those two values; type can be read only through this class.
 */
package com.ixnerex.flights.domain.busquets;

import java.io.Serializable;

/**
 * One line of a result's price breakdown (fare, taxes, charges, ...).
 */
public class PriceDetailItem implements IPriceItem, Serializable {

	private static final long serialVersionUID = 7950719930870616391L;

	private String type;

	/**
	 * Null until set, not zero.
	 */
	private Integer amount;

	private String message;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
