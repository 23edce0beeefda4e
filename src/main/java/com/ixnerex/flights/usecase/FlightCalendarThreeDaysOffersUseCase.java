/*
 * Fetches price offers for days around a flight search's dates and keeps them in offers. doExecute
 * formats the departure date, and the return date only for round trips. It passes route, passenger
 * counts, currency and the three optional prices straight to the shopping service.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.calendaroffers.CalendarThreeDaysOffers;
import com.ixnerex.flights.util.FlightDateUtils;

public class FlightCalendarThreeDaysOffersUseCase extends DefaultAbstractUseCase {

	private FlightSearchBase flightSearchBase;
	private String currencyCode;
	/**
	 * The three prices are boxed, so they may stay null, and are passed to the service as given.
	 */
	private Long currentPrice;
	private Long clickedPrice;
	private Long previewPrice;
	private CalendarThreeDaysOffers offers;

	public void setFlightSearchBase(FlightSearchBase flightSearchBase) {
		this.flightSearchBase = flightSearchBase;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCurrentPrice(Long currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setClickedPrice(Long clickedPrice) {
		this.clickedPrice = clickedPrice;
	}

	public void setPreviewPrice(Long previewPrice) {
		this.previewPrice = previewPrice;
	}

	public Long getCurrentPrice() {
		return currentPrice;
	}

	public Long getClickedPrice() {
		return clickedPrice;
	}

	public Long getPreviewPrice() {
		return previewPrice;
	}

	public CalendarThreeDaysOffers getOffers() {
		return offers;
	}

	@Override
	protected void doExecute() {

		String departureDate = FlightDateUtils.formatDateToCalendarOfferStrDate(flightSearchBase.getDepartureDate());
		// Stays null for any trip type other than ROUND_TRIP, so one-way searches send no return
		// date.
		String returnDate = null;

		if (TripType.ROUND_TRIP.equals(flightSearchBase.getTripType())) {
			returnDate = FlightDateUtils.formatDateToCalendarOfferStrDate(flightSearchBase.getBackDate());
		}

		// Replaces any earlier result on each run; flightSearchBase must be set first, or reading
		// its dates throws.
		this.offers = FlightsAppModule.get().getMobileFlightsShoppingApiService()
				.getCalendarThreeDaysOffers(flightSearchBase.getFromId(), flightSearchBase.getDestinationId(), departureDate,
						returnDate, currencyCode, flightSearchBase.getAdultCount(), 
						flightSearchBase.getChildrenCount(), flightSearchBase.getInfantCount(), currentPrice,
						clickedPrice, previewPrice);
	}
}
