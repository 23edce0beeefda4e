/*
 * Wraps a FlightFormDefinition under the JSON key "form"; NON_NULL inclusion leaves the key out
 * while no form is set.
 */
package com.ixnerex.domain.flight.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FlightBookingDefinition {

	@JsonProperty("form")
	private FlightFormDefinition form;
	
	public void setForm(FlightFormDefinition form){
		this.form = form;
	}
}
