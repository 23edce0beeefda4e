package com.ixnerex.flights.domain.booking;

import java.io.Serializable;

/**
 * A notice that comes with the flight form definition, identified by its code.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = -6628271738409516402L;

	private static final String DUPLICATED_TRANSACTION = "DUPLICATED_TRANSACTION";

	private String code;

	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * True when the notice says the same booking was already made.
	 */
	public boolean isDuplicatedTransaction() {
		return DUPLICATED_TRANSACTION.equalsIgnoreCase(code);
	}
}
