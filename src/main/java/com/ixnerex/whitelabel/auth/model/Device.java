/*
 * Immutable holder for one device record that Jackson builds from the JSON keys id, last_used_date
 * and name; toString prints all three fields for logging.
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Device {

	public final String id;

	/**
	 * Read and written as a local date-time string to the second, with no zone offset or
	 * milliseconds in the text.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING )
	public final Date	lastUsedDate;
	public final String	name;

	public Device(@JsonProperty("id") String id,
			@JsonProperty("last_used_date") Date lastUsedDate,
			@JsonProperty("name") String name) {
		this.id = id;
		this.lastUsedDate = lastUsedDate;
		this.name = name;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Device{");
		sb.append("id='").append(id).append('\'');
		sb.append(", lastUsedDate=").append(lastUsedDate);
		sb.append(", name='").append(name).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
