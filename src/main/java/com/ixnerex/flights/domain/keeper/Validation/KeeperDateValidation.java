package com.ixnerex.flights.domain.keeper.Validation;

/**
 * The date must fall between from and to, both as the service writes them.
 */
public class KeeperDateValidation extends KeeperValidation {

	private static final long serialVersionUID = 2150786004711297005L;

	private String from;

	private String to;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
