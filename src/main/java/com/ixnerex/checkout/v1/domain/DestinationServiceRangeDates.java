package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One period (from, to; in the field's date format) in which an activity can be done.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DestinationServiceRangeDates implements Serializable {

	private static final long serialVersionUID = 2962466330018215743L;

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
