/*
 * Builds the cross-selling context for a flight: destination city, stay dates and traveller
 * counts, taken from a flight search and its availability result. The constructor reads the city,
 * the airport flag and the passengers straight from the search. It then works out check-in and
 * check-out dates from the chosen routes. Multi-destination trips use the first two routes of the
 * multi availability, and other trip types use the itinerary picked by the outbound and inbound
 * choices. Every field is set during construction, and the public methods only read them.
 */
package com.ixnerex.flights.crossselling;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.domain.FlightAvailabilityMulti;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.api.domain.cross.ICrossSellingAirport;
import com.ixnerex.shopping.api.domain.crossselling.ICrossSellingContext;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FlightCrossSellingContext implements ICrossSellingContext {

	/**
	 * Written only by getDate, which the constructor reaches through setCheckinAndCheckoutDates.
	 */
	private Date checkin, checkout;
	private List<Integer> minorAges;
	private ICity destinationCity;
	private Integer adultCount;
	private Boolean destinationIsAirport;

	/**
	 * Pide datos al flightsearch, pide datos al available para las fecha.
	 */
	public FlightCrossSellingContext(FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice) {

		destinationCity = flightSearch.getFirstDestinationCity();
		destinationIsAirport = flightSearch.isDestinationAirport();
		setCheckinAndCheckoutDates(flightSearch, flightAvailabilityBase, outboundChoice, inboundChoice);
		adultCount = flightSearch.getAdultCount();
		buildMinorAges(flightSearch);
	}

	@Override
	public Boolean hasDestinationAirport() {
		return this.destinationIsAirport;
	}

	@Override
	public ICrossSellingAirport getNearAirport() {
		return null;
	}

	@Override
	public ICity getDestinationCity() {
		return this.destinationCity;
	}

	@Override
	public Date getCheckin() {
		return this.checkin;
	}

	@Override
	public Date getCheckout() {
		return this.checkout;
	}

	@Override
	public Integer getAdultCount() {
		return this.adultCount;
	}

	@Override
	public List<Integer> getMinorAges() {
		return this.minorAges;
	}

	@Override
	public Integer getTravellersCount() {
		// Depends on buildMinorAges having run in the constructor, and unboxing a null adultCount
		// would throw.
		return this.adultCount + this.minorAges.size();
	}

	private void buildMinorAges(FlightSearchBase flightSearch) {
		this.minorAges = Lists.newArrayList();
		for (Minor minor : flightSearch.getMinors()) {
			// One entry per minor, in the order getMinors returns them.
			minorAges.add(minor.getMinorMinimumAge());
		}
	}

	private void setCheckinAndCheckoutDates(FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice) {

		TripType tripType = flightSearch.getTripType();

		// The multi-destination branch casts to FlightAvailabilityMulti and ignores both choices,
		// so it needs that availability type.
		if (tripType.equals(TripType.MULTIPLE_DESTINATION)) {
			List<IRoute> routes = ((FlightAvailabilityMulti) flightAvailabilityBase).getRoutes();
			getMultiFlightCheckinAndCheckoutDate(routes);
		} else {
			getFlightCheckinAndCheckoutDate(flightAvailabilityBase, tripType, outboundChoice, inboundChoice);
		}
	}

	/**
	 * 
	 * Si la primera ruta termina en el aeropuerto donde empieza la segunda, la salida de la segunda se toma como checkout; sino no
	 */
	private void getMultiFlightCheckinAndCheckoutDate(List<IRoute> list) {
		// Needs at least two routes, and any route after the second is ignored.
		IRoute outbound = list.get(0);
		IRoute inbound = list.get(1);

		// When the trip does not continue from where the first leg landed, it is treated like a
		// one-way stay of one night.
		if (areTwoRoutesConnected(outbound, inbound)) {
			getDate(outbound, inbound);
		} else {
			getDate(outbound, null);
		}
	}

	private void getFlightCheckinAndCheckoutDate(IBaseFlightAvailability flightAvailabilityBase, TripType tripType, Integer outboundChoice, Integer inboundChoice) {
		IItinerary itinerary = flightAvailabilityBase.getItinerary(outboundChoice, inboundChoice);
		IRoute outbound = itinerary.getOutbound();

		// Any trip type other than ONE_WAY reads the inbound route; if that is null, getDate
		// handles it the same way as one-way.
		if (tripType.equals(TripType.ONE_WAY)) {
			getDate(outbound, null);
		} else {
			IRoute inbound = itinerary.getInbound();
			getDate(outbound, inbound);
		}

	}

	private boolean areTwoRoutesConnected(IRoute outbound, IRoute inbound) {
		// Compares airport codes: the first route's arrival airport against the second route's
		// departure airport.
		return outbound.getTo().getCode().equals(inbound.getFrom().getCode());
	}

	private void getDate(IRoute outbound, IRoute outboundCheckout) {

		// Both initial values are overwritten on every path below.
		Date checkinDate = new Date();
		Date checkoutDate = new Date();

		// Check-in is the arrival time of the outbound route's last segment, converted to local
		// time.
		checkinDate = CoreDateUtils.changeToLocalTimezone(((ISegment) outbound.getSegments().get(outbound.getSegments().size() - 1)).getArrivalDateTime());
		
		if (outboundCheckout != null) {
			checkoutDate = CoreDateUtils.changeToLocalTimezone(((ISegment) outboundCheckout.getSegments().get(0)).getDepartureDateTime());
			
			// A departure before 07:00 pulls check-out back one day; for example, 05:30 on the
			// 12th becomes 05:30 on the 11th.
			checkoutDate = checkLimitTime(checkoutDate, 7);

			// If check-out falls more than 30 days after check-in, it falls back to a stay of one
			// night.
			Date checkoutLimitDate = DateUtils.addDays(checkinDate, 30);

			if (checkoutDate.after(checkoutLimitDate)) {
				checkoutDate = DateUtils.addDays(checkinDate, 1);
			}

		} else {
			// Check-out is taken from the arrival before check-in is shifted: an arrival at 02:00
			// on the 10th gives check-out on the 11th and check-in on the 9th.
			checkoutDate = DateUtils.addDays(checkinDate, 1);
			checkinDate = checkLimitTime(checkinDate, 4);
		}

		this.checkin = checkinDate;
		this.checkout = checkoutDate;
	}
	
	private Date checkLimitTime(Date date, int limit) {
		// Returns the same moment one day earlier when its time is before the limit hour,
		// otherwise the date unchanged.
		return isBeforeLimitTime(date, limit) ? DateUtils.addDays(date, -1) : date;
	}

	private boolean isBeforeLimitTime(Date arrivalDate, int hour) {
		// The cutoff is built on the same calendar day in the default time zone; seconds and
		// milliseconds stay as in the input date.
		Calendar cal = Calendar.getInstance();
		cal.setTime(arrivalDate);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, 0);
		return DateUtils.isBefore(arrivalDate, cal.getTime());
	}
}
