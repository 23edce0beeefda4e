/*
 * Derives room, adult and minor counts from a distribution string and stores them, with the string
 * itself, on a HotelSearch.
 */
package com.ixnerex.hotels.uri;

import com.ixnerex.hotels.domain.HotelSearch;

public abstract class DistributionHelper {

	public static void fillDistribution(HotelSearch hotelSearch, String distribution) {
		String[] rooms = distribution.split("!");
		hotelSearch.setRoomCount(rooms.length);
		int adultCount = 0, minorCount = 0;
		for (String room : rooms) {
			String[] people = room.split("-");
			adultCount += Integer.valueOf(people[0]);
			// Each entry after the first in a room counts as one minor, so "2-5!1" gives 2 rooms,
			// 3 adults and 1 minor.
			minorCount += people.length - 1;
		}
		hotelSearch.setDistribution(distribution);
		hotelSearch.setAdultCount(adultCount);
		hotelSearch.setMinorCount(minorCount);
	}
}
