/*
 * Builds web URLs for hotel searches and hotel details on the configured country base URL. When
 * the search's check-in and check-out dates are valid, the URL carries both dates in yyyy-MM-dd
 * plus the room distribution. Otherwise it falls back to a shorter path holding only the
 * destination or the hotel id.
 */
package com.ixnerex.hotels.uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriGenerator;
import com.ixnerex.hotels.domain.HotelSearch;

import java.util.Date;

public class HotelsUriGenerator extends UriGenerator {

	private static final String PATH_DETAILS_HOTEL					= "search/hotel/details";
	private static final String PATH_DEFAULT_DETAILS_HOTEL			= "hotels/h-";

	private static final String PATH_SEARCH_HOTEL = "search/hotel";
	private static final String PATH_SEARCH_HOTEL_BY_DESTINATION_ID = "hotels/hl";
	
	private static final String URI_DATE_FORMAT = "yyyy-MM-dd";

	public static String getHotelSearchUrl(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
		String url = getUrlBaseWithCountry(currentConfiguration) + "/";
		Date checkinDate = hotelSearch.getCheckin();
		Date checkoutDate = hotelSearch.getCheckout();
		
		if (hotelSearch.areDatesValid(checkinDate, checkoutDate)) {
			// Produces base/search/hotel/<CODE>/<checkin>/<checkout>/<distribution>, with the
			// destination code upper-cased.
			url += PATH_SEARCH_HOTEL + "/" + getDestinationCity(hotelSearch).toUpperCase() + "/" + DateUtils.format(checkinDate, URI_DATE_FORMAT) + "/" + DateUtils.format(checkoutDate, URI_DATE_FORMAT) + "/"
					+ hotelSearch.getDistribution();
		} else {
			url += PATH_SEARCH_HOTEL_BY_DESTINATION_ID + "/" + getDestinationCity(hotelSearch).toUpperCase();
		}
		return url;
	}
	
	public static String getLandingHotelSearchUrl(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
		// Uses the destination OID rather than the code, and never includes dates.
		return getUrlBaseWithCountry(currentConfiguration) + "/" + PATH_SEARCH_HOTEL_BY_DESTINATION_ID + "/" + hotelSearch.getDestinationOid();
	}

	private static String getDestinationCity(HotelSearch hotelSearch) {
		String destinationCity = null;
		
		// A destination id takes precedence; otherwise the destination city's code is used, which
		// requires a destination city to be set.
		if (hotelSearch.getDestinationId() != null) {
			destinationCity = hotelSearch.getDestinationId();
		} else {
			destinationCity = hotelSearch.getDestinationCity().getCode();
		}
		return destinationCity;
	}

	public static String getHotelDetailUrl(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, String hotelId) {
		String url = getUrlBaseWithCountry(currentConfiguration) + "/";
		Date checkinDate = hotelSearch.getCheckin();
		Date checkoutDate = hotelSearch.getCheckout();

		if (hotelSearch.areDatesValid(checkinDate, checkoutDate)) {
			url += PATH_DETAILS_HOTEL + "/" + hotelId + "/" + DateUtils.format(checkinDate, URI_DATE_FORMAT) + "/" + DateUtils.format(checkoutDate, URI_DATE_FORMAT) + "/" + hotelSearch.getDistribution();
		} else {
			// Without valid dates the id is appended straight to the "hotels/h-" prefix, so hotel
			// 42 gives ".../hotels/h-42".
			url += PATH_DEFAULT_DETAILS_HOTEL + hotelId;
		}
		return url;
	}
}
