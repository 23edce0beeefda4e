/*
 * Wrapper read from JSON that holds one special request under the special_request key. Other keys
 * are skipped, and a missing key leaves it null.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialRequestResponse {

	@JsonProperty("special_request")
	private SpecialRequest mySpecialRequest;

	public SpecialRequest getMySpecialRequest() {
		return mySpecialRequest;
	}
}
