package com.ixnerex.hotels.domain;

import android.content.Context;

import com.ixnerex.commons.domain.GeoLocation;

import java.util.Date;
import java.util.Set;

/**
 * A booked hotel stay as other modules (e.g. the reservation detail) hand it to the hotels
 * module to show its details or its map.
 */
public interface IHotelBookingDetails {

	public String getHotelId();

	public String getHotelName();

	public Integer getHotelStarRating();

	public String getAddress();

	public String getPicture();

	public GeoLocation getGeoLocation();

	public Date getCheckInDate();

	public Date getCheckOutDate();

	public String getRoomNames(Context context);

	public String getMealPlanDescription();

	public Boolean isRefundable();

	public Integer getTimeLimitBeforePenaltyInHours();

	/** The IATA codes of the cities the stay is in. */
	public Set<String> getDestinationCityIatas();

}
