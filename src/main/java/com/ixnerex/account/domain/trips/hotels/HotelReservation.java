/*
 * Models a hotel booking in the trips list, all filled from JSON: the hotel, the booked rooms,
 * check-in and check-out instants, their local time strings and the night count. It reports itself
 * as ReservationType.HOTEL and is ordered by its check-in date through getDateToSort.
 */
package com.ixnerex.account.domain.trips.hotels;

import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.ReservationType;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelReservation extends AbstractReservation {

	private static final long serialVersionUID = 2803337937520617961L;

	@JsonProperty("hotel")
	private HotelDetail hotelDetail;
	/**
	 * Empty by default, so callers can loop over the rooms without a null check when no rooms key
	 * arrives.
	 */
	@JsonProperty("rooms")
	private List<Room> rooms = new ArrayList<>();
	/**
	 * The pattern quotes T and Z, so both are matched as literal characters and the Z is not read
	 * as an offset.
	 */
	@JsonProperty("checkin")
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
	private Date checkin;
	@JsonProperty("checkout")
	@JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", shape = JsonFormat.Shape.STRING)
	private Date checkout;
	@JsonProperty("checkin_time")
	private String checkinTime;
	@JsonProperty("checkout_time")
	private String checkoutTime;
	@JsonProperty("nights")
	private int nights;

	public HotelDetail getHotelDetail() {
		return hotelDetail;
	}

	public List<Room> getRooms() {
		return rooms;
	}

	/**
	 * Check-in is null when the JSON lacks it, so this guards getCheckin and getDateToSort.
	 */
	public boolean hasCheckin() {
		return checkin != null;
	}

	public Date getCheckin() {
		return checkin;
	}

	public boolean hasCheckout() {
		return checkout != null;
	}

	public Date getCheckout() {
		return checkout;
	}

	public String getCheckinTime() {
		return checkinTime;
	}

	public String getCheckoutTime() {
		return checkoutTime;
	}

	public int getNights() {
		return nights;
	}

	@Override
	public ReservationType getReservationType() {
		return ReservationType.HOTEL;
	}

	/**
	 * Returns null when check-in is missing, so any ordering over reservations has to cope with a
	 * null date.
	 */
	@Override
	public Date getDateToSort() {
		return checkin;
	}
}
