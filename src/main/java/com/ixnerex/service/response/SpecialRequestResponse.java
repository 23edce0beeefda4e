package com.ixnerex.service.response;

import com.ixnerex.domain.mydespegar.flights.specialrequests.SpecialRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the special request history of a transaction (aftersale/operation/historical).
 */
public class SpecialRequestResponse {

	@JsonProperty("special_request")
	private SpecialRequest mySpecialRequest;

	public SpecialRequest getMySpecialRequest() {
		return mySpecialRequest;
	}

	public void setMySpecialRequest(SpecialRequest mySpecialRequest) {
		this.mySpecialRequest = mySpecialRequest;
	}
}
