/*
 * Builds a flight full reservation from JSON: departure date, itinerary, passengers, charge and
 * allowed special request options, on top of the shared base fields. The departure date arrives as
 * text, is parsed in its setter and serves as the reservation's initial date. The product type is
 * fixed to FLIGHT.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.account.domain.reservations.fulldetail.AbstractFullDetailReservation;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.service.response.FlightItinerary;
import com.ixnerex.account.service.response.SpecialRequestOptionType;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A reserved flight as its detail screen shows it: itinerary, passengers, charge and the special
 * requests the airline allows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlightFullDetailReservation extends AbstractFullDetailReservation {

	private static final long serialVersionUID = 6706300569419449946L;

	private Date departureDate;

	@JsonProperty("itinerary")
	private FlightItinerary itinerary;

	@JsonProperty("passengers")
	private List<Passenger> passengers = new ArrayList<>();

	@JsonProperty("charge")
	private Charge charge;

	@JsonProperty("allowed_special_requests")
	private List<SpecialRequestOptionType> allowedOperations = new ArrayList<>();

	/**
	 * Jackson fills departure_date through this String setter. The text is parsed at once with
	 * AccountDateUtils.parseFlightLocation, and only the resulting Date is kept.
	 */
	@JsonProperty("departure_date")
	public void setDepartureDate(String departureDate) {
		this.departureDate = AccountDateUtils.parseFlightLocation(departureDate);
	}

	@Override
	public Date getInitialDate() {
		return departureDate;
	}

	public FlightItinerary getFlightAvailability() {
		return itinerary;
	}

	/**
	 * Gives null when no itinerary was sent; otherwise the itinerary decides the type.
	 */
	public ItineraryType getItineraryType() {
		return itinerary != null ? itinerary.getItineraryType() : null;
	}

	public List<Passenger> getPassengers() {
		return passengers;
	}

	public Charge getCharge() {
		return charge;
	}

	/**
	 * Copies into a new list typed by the ISpecialRequest interface, so changes made to the
	 * returned list never reach the stored field.
	 */
	public List<ISpecialRequest> getAllowedOperations() {
		return new ArrayList<ISpecialRequest>(allowedOperations);
	}

	@Override
	public ProductType getProductType() {
		return ProductType.FLIGHT;
	}

	/**
	 * Only the timeline is required, unlike hotels.
	 */
	@Override
	public boolean isComplete() {
		return getTransactionTimeline() != null;
	}
}
