/*
 * Maps one end of a transfer: a date, a description and a LocationEntity holding only a code and a
 * name, without the address or coordinates a Location carries.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.account.domain.trips.LocationEntity;
import java.io.Serializable;
import java.util.Date;

/**
 * One end of a transfer: where and when.
 */
public class TransferSchedule implements Serializable {

	private static final long serialVersionUID = 7778802690278313074L;

	/**
	 * Read with the same fixed text pattern as the other trip dates, with Z matched as a literal
	 * letter.
	 */
	@JsonProperty("date")
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
	private Date date;
	@JsonProperty("description")
	private String description;
	@JsonProperty("location")
	private LocationEntity location;

	public Date getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public LocationEntity getLocation() {
		return location;
	}
}
