/*
 * Debug hooks for the hotels flow that do nothing. Launching debug settings has no effect, no
 * forced booking response is returned, and the list of debug error codes is a new empty list on
 * each call.
 */
package com.ixnerex.hotels.debug;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelDefinition;

import java.util.List;

public class HotelsDebugContext {

	public static void launchActivityDebugSettingsActivity() {
	}

	public static String getForcedBookingResponse(HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotel, HotelDefinition hotelDefinition) {
		return null;
	}

	public static List<ErrorCode> getDebugErrorCodes() {
		return Lists.newArrayList();
	}
}
