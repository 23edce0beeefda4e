/*
 * Maps one end of a bus itinerary from JSON: a date, a free-text description, the operating
 * company and category as plain strings, and a Location with address and coordinates.
 */
package com.ixnerex.account.domain.trips.buses;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.account.domain.trips.Location;
import java.io.Serializable;
import java.util.Date;

/**
 * One end of a bus itinerary.
 */
public class BusSchedule implements Serializable {

	private static final long serialVersionUID = 5797035665773891576L;

	/**
	 * Parsed with a fixed pattern whose Z is a quoted literal, so only text in exactly that shape
	 * is read.
	 */
	@JsonProperty("date")
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
	private Date date;
	@JsonProperty("description")
	private String description;
	@JsonProperty("company")
	private String company;
	@JsonProperty("category")
	private String category;
	@JsonProperty("location")
	private Location location;

	public Date getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getCompany() {
		return company;
	}

	public String getCategory() {
		return category;
	}

	public Location getLocation() {
		return location;
	}
}
