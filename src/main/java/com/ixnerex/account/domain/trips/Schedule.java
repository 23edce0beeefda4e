/*
 * Maps a dated place in a reservation: a date and a Location.
 */
package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * When and where a part of a reservation happens.
 */
public class Schedule implements Serializable {

	private static final long serialVersionUID = 8270381530170452186L;

	/**
	 * The date is parsed with a fixed pattern in which Z is a quoted literal letter, not a zone
	 * offset, so a value with another offset or with milliseconds does not match.
	 */
	@JsonProperty("date")
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
	private Date date;
	@JsonProperty("location")
	private Location location;

	public Date getDate() {
		return date;
	}

	public Location getLocation() {
		return location;
	}
}
