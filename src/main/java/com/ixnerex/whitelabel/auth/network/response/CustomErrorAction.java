package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One button of a server-sent error dialog: its label, which dialog button it is and where it leads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomErrorAction {

	@JsonProperty("title")
	private String title;

	@JsonProperty("type")
	private CustomErrorType type;

	@JsonProperty("redirect_to")
	private String redirectTo;

	public String getTitle() {
		return title;
	}

	public CustomErrorType getType() {
		return type;
	}

	public String getRedirectTo() {
		return redirectTo;
	}
}
