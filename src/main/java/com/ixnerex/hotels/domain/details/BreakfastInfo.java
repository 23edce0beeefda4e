/*
 * A plain serializable holder of the breakfast start and end times, kept as unparsed display
 * strings. Either one stays null until it is set.
 */
package com.ixnerex.hotels.domain.details;

import java.io.Serializable;

/**
 * The hours breakfast is served, as display strings.
 */
public class BreakfastInfo implements Serializable {

	private static final long serialVersionUID = 7317004707357905020L;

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
