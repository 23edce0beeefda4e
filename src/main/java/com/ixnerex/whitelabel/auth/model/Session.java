/*
 * Immutable pair of a Device and a user id, created by Jackson from the JSON keys device and
 * user_id; toString nests the device's own toString output.
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Session {

	public final Device	device;
	public final String	userId;

	@JsonCreator
	public Session(@JsonProperty("device") Device device,
			@JsonProperty("user_id") String userId) {
		this.device = device;
		this.userId = userId;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Session{");
		sb.append("device=").append(device);
		sb.append(", userId='").append(userId).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
