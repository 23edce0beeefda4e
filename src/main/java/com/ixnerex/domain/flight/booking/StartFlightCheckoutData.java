/*
 * Forms the request body that starts a flight checkout: the chosen itinerary id, outbound and
 * inbound choice indexes, customer and mobile identifiers, and a session id. setItineraryData
 * fills the itinerary fields from an availability result. The other fields are set one by one
 * through their setters.
 */
package com.ixnerex.domain.flight.booking;

import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.Itinerary;
import com.fasterxml.jackson.annotation.JsonProperty;

public class StartFlightCheckoutData {

	@JsonProperty("itinerary_id")
	private String itineraryId;
	
	@JsonProperty("outbound_choice")
	private Integer outboundChoice;
	
	@JsonProperty("inbound_choice")
	private Integer inboundChoice;
	
	@JsonProperty("customer_identifier")
	private String customerIdentifier;

	@JsonProperty("mobile_identifier")
	private String mobileIdentifier;
	
	@JsonProperty("threat_metrix_session_id")
	private String threatMetrixSessionId;
	
	public StartFlightCheckoutData(){
		
	}
	
	public String getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public Integer getOutboundChoice() {
		return outboundChoice;
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public Integer getInboundChoice() {
		return inboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}
	
	/**
	 * seteo los datos del itinerario seleccionado dentro de la disponibilidad
	 */
	public void setItineraryData(BaseFlightAvailability availability, Integer itineraryIndex){
		
		// These locals shadow the fields, so only the setter calls below change the object.
		Integer outboundChoice = null;
		Integer inboundChoice = null;
		
		// Choices come from the itinerary at itineraryIndex only for a FlightAvailability; any
		// other availability sets both choices to null and overwrites earlier values.
		if (availability instanceof FlightAvailability){
			Itinerary itinerary = ((FlightAvailability)availability).getItinerary(itineraryIndex);
			outboundChoice = itinerary.getOutboundChoice();
			inboundChoice = itinerary.getInboundChoice();
		}
				
		// The itinerary id is always taken from the availability, whatever its type.
		this.setItineraryId(availability.getId());
		this.setInboundChoice(inboundChoice);
		this.setOutboundChoice(outboundChoice);
	}

	public void setCustomerIdentifier(String customerIdentifier) {
		this.customerIdentifier = customerIdentifier;
	}

	public String getCustomerIdentifier() {
		return customerIdentifier;
	}

	public String getMobileIdentifier() {
		return mobileIdentifier;
	}

	public void setMobileIdentifier(String mobileIdentifier) {
		this.mobileIdentifier = mobileIdentifier;
	}

	public String getThreatMetrixSessionId() {
		return threatMetrixSessionId;
	}

	public void setThreatMetrixSessionId(String threatMetrixSessionId) {
		this.threatMetrixSessionId = threatMetrixSessionId;
	}

}
