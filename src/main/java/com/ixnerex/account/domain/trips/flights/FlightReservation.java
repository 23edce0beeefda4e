/*
 * Models a flight booking as a reservation read from JSON, holding an itinerary, a list of
 * passengers and a visa and vaccine notice. Questions about the itinerary type are answered by
 * delegating to the itinerary. The reservation type, sort date and locator label come from
 * overriding the base reservation hooks.
 */
package com.ixnerex.account.domain.trips.flights;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Pax;
import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class FlightReservation extends AbstractReservation {

	private static final long serialVersionUID = 7381858636525862428L;

	@JsonProperty("itinerary")
	private FlightItinerary flightItinerary;
	/**
	 * Starts as an empty list, so a reservation deserialized without passengers still yields a
	 * list; setPaxes can replace it with any list, including null.
	 */
	private List<Pax> paxes = Lists.newArrayList();
	@JsonProperty("visas_vaccinations")
	private VisasVaccinations visasVaccinations;
	

	public List<Pax> getPaxes() {
		return paxes;
	}

	public void setPaxes(List<Pax> paxes) {
		this.paxes = paxes;
	}

	public FlightItinerary getFlightItinerary() {
		return flightItinerary;
	}

	public void setFlightItentary(FlightItinerary flightItinerary) {
		this.flightItinerary = flightItinerary;
	}

	public VisasVaccinations getVisasVaccinations() {
		return visasVaccinations;
	}

	public void setVisasVaccinations(VisasVaccinations visasVaccinations) {
		this.visasVaccinations = visasVaccinations;
	}


	/**
	 * The constant is on the left, so a null itinerary type yields false instead of throwing.
	 */
	public boolean isMultiTrip(){
		return ItineraryType.MULTI_TRIP.equals(getItineraryType());
	}
	
	
	public boolean isRoundTrip() {

		return ItineraryType.ROUND_TRIP.equals(getItineraryType());
	}

	/**
	 * The itinerary must be set before this is called, because it is dereferenced without a null
	 * check; both trip checks above depend on it.
	 */
	public ItineraryType getItineraryType() {
		return flightItinerary.getItineraryType();
	}

	@Override
	public ReservationType getReservationType() {
		return ReservationType.FLIGHT;
	}

	@Override
	public Date getDateToSort() {
		return null;
	}

	@Override
	public String getPnrLabel(Context context) {
		// The label is read from the Android string resources of the given context, so it follows
		// that context's locale.
		return context.getString(R.string.accTripHeaderAirlineNumber);
	}

}
