/*
 * Maps one trip of the trips response: id, name, picture, date range, current flag, state, the
 * product list and one reservation list per product family. Products in melbeVik point at
 * reservations only by server id and type; getReservationMapByType builds a server-id map of the
 * matching list so each TripProduct can be resolved to its reservation.
 */
package com.ixnerex.account.domain.trips;

import com.ixnerex.account.domain.trips.buses.BusReservation;
import com.ixnerex.account.domain.trips.cars.CarReservation;
import com.ixnerex.account.domain.trips.cruises.CruiseReservation;
import com.ixnerex.account.domain.trips.destinationservices.AbstractDestinationServicesReservation;
import com.ixnerex.account.domain.trips.flights.FlightReservation;
import com.ixnerex.account.domain.trips.hotels.HotelReservation;
import com.ixnerex.account.domain.trips.rental.RentalReservation;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A trip: its products in order (getMelbeVik) and the reservations of each product type, which the
 * products point at by server id.
 */
public class Trip implements Serializable {

	private static final long serialVersionUID = 5349651340281553614L;

	@JsonProperty("id")
	private String tripId;
	@JsonProperty("name")
	private String name;
	@JsonProperty("picture")
	private String tripPicture;
	@JsonProperty("from_date")
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
	private Date fromDate;
	@JsonProperty("to_date")
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
	private Date toDate;
	/**
	 * Boxed, so an omitted is_current stays null rather than false.
	 */
	@JsonProperty("is_current")
	private Boolean current;
	@JsonProperty("state")
	private State state;
	/**
	 * Each product's server id and type are the keys for finding its reservation in
	 * getReservationMapByType's map.
	 */
	@JsonProperty("products")
	private List<TripProduct> melbeVik = new ArrayList<>();
	@JsonProperty("flights")
	private List<FlightReservation> flights = new ArrayList<>();
	@JsonProperty("hotels")
	private List<HotelReservation> hotels = new ArrayList<>();
	@JsonProperty("cars")
	private List<CarReservation> cars = new ArrayList<>();
	@JsonProperty("buses")
	private List<BusReservation> buses = new ArrayList<>();
	@JsonProperty("cruises")
	private List<CruiseReservation> cruises = new ArrayList<>();
	@JsonProperty("vacation_rentals")
	private List<RentalReservation> vacationRentals = new ArrayList<>();
	/**
	 * Holds subclasses of AbstractDestinationServicesReservation, such as InsuranceReservation and
	 * TransferReservation, side by side in one list.
	 */
	@JsonProperty("destination_services")
	private List<AbstractDestinationServicesReservation> destinationServices = new ArrayList<>();

	public String getTripId() {
		return tripId;
	}

	public String getName() {
		return name;
	}

	public String getTripPicture() {
		return tripPicture;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public Boolean isCurrent() {
		return current;
	}

	public State getState() {
		return state;
	}

	public List<TripProduct> getMelbeVik() {
		return melbeVik;
	}

	/**
	 * The reservations of one product type keyed by server id; null for a null type.
	 */
	public Map<String, ? extends AbstractReservation> getReservationMapByType(ReservationType reservationType) {
		if (reservationType == null) {
			return null;
		}
		List<? extends AbstractReservation> reservations;
		switch (reservationType) {
			case FLIGHT:
				reservations = flights;
				break;
			case HOTEL:
				reservations = hotels;
				break;
			case CAR:
				reservations = cars;
				break;
			case BUS:
				reservations = buses;
				break;
			case CRUISE:
				reservations = cruises;
				break;
			case VACATION_RENTAL:
				reservations = vacationRentals;
				break;
			// TICKET, TOUR, TRANSFER and INSURANCE have no list of their own and all read the
			// shared destination services list.
			default:
				reservations = destinationServices;
				break;
		}
		// LinkedHashMap keeps the list order, so iterating the map follows the order the service
		// sent.
		Map<String, AbstractReservation> map = new LinkedHashMap<>();
		// A JSON null replaces the empty default list, hence the guard; an empty or null list
		// gives an empty map.
		if (reservations != null) {
			for (AbstractReservation reservation : reservations) {
				// The type check matters for the shared list: asking for TRANSFER skips the
				// insurance entries stored beside them.
				if (reservation.getReservationType() == reservationType) {
					// A repeated server id keeps the last reservation with that id; a null id is
					// stored too, under the null key.
					map.put(reservation.getServerId(), reservation);
				}
			}
		}
		return map;
	}

	/**
	 * One product of the trip, pointing at its reservation.
	 */
	public static class TripProduct implements Serializable {

		private static final long serialVersionUID = -1934716925035217788L;

		/**
		 * Matches the serverId of a reservation, the key used in getReservationMapByType's map.
		 */
		@JsonProperty("id")
		private String serverId;
		@JsonProperty("type")
		private ReservationType reservationType;
		@JsonProperty("from_date")
		@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
		private Date fromDate;
		@JsonProperty("to_date")
		@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
		private Date toDate;

		public String getServerId() {
			return serverId;
		}

		public ReservationType getReservationType() {
			return reservationType;
		}

		public Date getFromDate() {
			return fromDate;
		}

		public Date getToDate() {
			return toDate;
		}
	}
}
