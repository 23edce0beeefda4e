package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Error body the auth service sends; notify says whether it is meant to be shown to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomErrorResponse {

	@JsonProperty("notify")
	private boolean notify;

	@JsonProperty("title")
	private String title;

	@JsonProperty("message")
	private String message;

	@JsonProperty("actions")
	private List<CustomErrorAction> actions;

	public boolean getNotify() {
		return notify;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public List<CustomErrorAction> getActions() {
		return actions;
	}
}
