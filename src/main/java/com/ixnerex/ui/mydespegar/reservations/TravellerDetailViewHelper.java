/*
 * Static helpers that turn reservation domain objects into data for display: ordered label-to-name
 * maps for traveller lists, plus hotel, room availability and search objects built from a hotel
 * reservation. Each map is a LinkedHashMap, so entries keep the order they were added in when
 * rendered.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.content.Context;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.CancellationPolicy;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.hotels.domain.MealPlan;
import com.ixnerex.domain.hotel.RoomAvailability;
import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.PassengerType;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.RoomReservationDetail;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;
import java.util.Map;

public class TravellerDetailViewHelper {
	
	/**
	 * Each passenger is numbered within its own type, e.g. adult, child, adult give "<adult label>
	 * 1", "<child label> 1", "<adult label> 2". A null list returns an empty map, and a type
	 * outside the three cases gets number 0.
	 */
	public static Map<String, String> formatPassengersList(List<Passenger> passengers) {
		int adults = 0;
		int children = 0;
		int infants = 0;
		
		Map<String, String> travellersMap = Maps.newLinkedHashMap();
		if (passengers != null) {
			for (Passenger passenger : passengers) {
				int iPartialPassengerAmount = 0;
				PassengerType oPassengerType = passenger.getPassengerType();
				switch(passenger.getPassengerType()) {
					case ADULT:
						iPartialPassengerAmount = ++adults;
						break;
					case CHILD:
						iPartialPassengerAmount = ++children;
						break;
					case INFANT:
						iPartialPassengerAmount = ++infants;
						break;
				}
				
				String sPassengerTypeLabel = AndroidApplication.get().getResources().getString(oPassengerType.getLabelResId()) + " " + iPartialPassengerAmount;
				travellersMap.put(sPassengerTypeLabel, passenger.getFullName());
			}
		}
		
		return travellersMap;
	}
	
	/**
	 * Keys come from the roomOwner string formatted with a room number counting up from 1; rooms
	 * must not be null.
	 */
	public static Map<String, String> formatGuestsList(List<RoomReservationDetail> rooms) {
		Map<String, String> travellersMap = Maps.newLinkedHashMap();

		int i = 1;
		for (RoomReservationDetail room : rooms) {
			String roomPrefix = AndroidApplication.get().getString(R.string.roomOwner, i);
			travellersMap.put(roomPrefix, room.getPassengerName());
			i++;
		}

		return travellersMap;
	}
	
	public static RoomAvailability buildRoomAvailability(Context context,
			HotelReservation hotel) {
		RoomAvailability roomAvailability = new RoomAvailability();

		// Only the first room's meal plan is used, so the reservation needs at least one room.
		RoomReservationDetail room = hotel.getRooms().get(0);
		MealPlan mealPlan = new MealPlan();
		mealPlan.setDescription(room.getRegimen());
		
		roomAvailability.setMealPlan(mealPlan);

		CancellationPolicy cancellationPolicy = new CancellationPolicy();
		cancellationPolicy.setPenaltyDescription(getShortPenaltyDescription(context, hotel));
		roomAvailability.setCancellationPolicy(cancellationPolicy);
		return roomAvailability;
	}
	
	private static String getShortPenaltyDescription(Context context, HotelReservation hotel) {
		// The short text is based on the hours before a penalty applies and whether the booking is
		// refundable.
		return Utils.getShortPenaltyDescription(context, hotel.getTimeLimitBeforePenaltyInHours(), hotel.isRefundable());
	}
	
	public static BaseHotelMapi buildHotel(HotelReservation hotel) {
		BaseHotelMapi baseHotelMapi = new BaseHotelMapi();
		baseHotelMapi.setAddress(hotel.getAddress());
		baseHotelMapi.setMainPicture(hotel.getPicture());
		baseHotelMapi.setName(hotel.getHotelName());
		// The rating is converted with intValue, so any fractional part is dropped.
		baseHotelMapi.setStars(hotel.getStarRating().intValue());
		return baseHotelMapi;
	}
	
	/**
	 * Only the check-in and check-out dates are copied; no other search fields are set.
	 */
	public static HotelSearch buildHotelSearch(HotelReservation reservation) {
		HotelSearch hotelSearch = new HotelSearch();

		hotelSearch.setCheckin(reservation.getCheckinDate());
		hotelSearch.setCheckout(reservation.getCheckOutDate());

		return hotelSearch;
	}
}
