package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the logout and close-session calls, sent as device_id and user_id.
 */
public class LogoutRequest {

	@JsonProperty("device_id")
	public final String deviceId;

	@JsonProperty("user_id")
	public final String userId;

	@JsonCreator
	public LogoutRequest(@JsonProperty("device_id") String deviceId, @JsonProperty("user_id") String userId) {
		this.deviceId = deviceId;
		this.userId = userId;
	}
}
