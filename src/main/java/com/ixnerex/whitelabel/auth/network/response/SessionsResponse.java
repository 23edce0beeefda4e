package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.whitelabel.auth.model.Device;

import java.util.List;

/**
 * The device of the current session and the user's other open sessions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionsResponse {

	@JsonProperty("current")
	public Device current;

	@JsonProperty("others")
	public List<Device> others;
}
