/*
 * Keeps the two bounds as raw text and parses each one only when it is read, using the one shared
 * pattern.
 */
package com.ixnerex.account.domain;

import com.ixnerex.commons.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * The range a card expiration may fall in, as "yyyy-MM" texts.
 */
public class ExpirationData implements Serializable {

	private static final long serialVersionUID = 2014358151744411163L;

	private static final String FORMAT = "yyyy-MM";

	private String from;
	private String to;

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * An unset bound gives null instead of being parsed. A set one goes through DateUtils with
	 * FORMAT, for example "2030-07".
	 */
	public Date getDateFrom() {
		return from != null ? DateUtils.parse(from, FORMAT) : null;
	}

	public Date getDateTo() {
		return to != null ? DateUtils.parse(to, FORMAT) : null;
	}
}
