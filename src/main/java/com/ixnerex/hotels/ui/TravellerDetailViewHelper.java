package com.ixnerex.hotels.ui;

import android.content.Context;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.CancellationPolicy;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.domain.MealPlan;
import com.ixnerex.hotels.domain.RoomAvailability;

import java.util.Date;

/**
 * Builds the hotel domain objects the booking details view shows from a booked stay that another
 * module hands over.
 */
public class TravellerDetailViewHelper {

	private static final int MAX_HOURS_SHOWN_AS_HOURS = 96;

	private static final int HOURS_PER_DAY = 24;

	/**
	 * The room's meal plan and cancellation terms.
	 */
	public static RoomAvailability buildRoomAvailability(Context context, String mealPlanDescription, Boolean refundable,
			Integer hoursBeforePenalty) {
		RoomAvailability roomAvailability = new RoomAvailability();
		MealPlan mealPlan = new MealPlan();
		mealPlan.setDescription(mealPlanDescription);
		roomAvailability.setMealPlan(mealPlan);
		CancellationPolicy cancellationPolicy = new CancellationPolicy();
		cancellationPolicy.setPenaltyDescription(getShortPenaltyDescription(context, Boolean.TRUE.equals(refundable), hoursBeforePenalty));
		roomAvailability.setCancellationPolicy(cancellationPolicy);
		return roomAvailability;
	}

	public static BaseHotelMapi buildHotel(String address, String picture, String hotelName, Integer stars) {
		BaseHotelMapi hotel = new BaseHotelMapi();
		hotel.setAddress(address);
		hotel.setMainPicture(picture);
		hotel.setName(hotelName);
		if (stars != null) {
			hotel.setStars(stars);
		}
		return hotel;
	}

	/**
	 * A search holding only the stay's dates.
	 */
	public static HotelSearch buildHotelSearch(Date checkin, Date checkout) {
		HotelSearch hotelSearch = new HotelSearch(HotelSearchType.NORMAL_SEARCH);
		hotelSearch.setCheckin(checkin);
		hotelSearch.setCheckout(checkout);
		return hotelSearch;
	}

	/**
	 * Non-refundable stays say so. Refundable ones say until when cancelling is free: in hours up
	 * to 96, in days (rounded up) beyond, or generically when no limit is known.
	 */
	private static String getShortPenaltyDescription(Context context, boolean refundable, Integer hoursBeforePenalty) {
		if (!refundable) {
			return context.getString(R.string.htlNonRefundableFare);
		}
		if (hoursBeforePenalty == null || hoursBeforePenalty <= 0) {
			return context.getString(R.string.htlRefundableFare);
		}
		if (hoursBeforePenalty <= MAX_HOURS_SHOWN_AS_HOURS) {
			return context.getString(R.string.htlCancelFreeBeforeHours, hoursBeforePenalty);
		}
		return context.getString(R.string.htlCancelFreeBeforeDays, (int) Math.ceil((double) hoursBeforePenalty / HOURS_PER_DAY));
	}
}
