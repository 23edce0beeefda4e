/*
 * Builds GET requests under the hotels frontend path for four lookups: availability by
 * destination, availability by coordinates, a single hotel summary with its rooms, and reviews.
 * Each result is parsed from JSON into a response type. Every call except reviews first adds
 * check-in, check-out and distribution. When an account module is present and a user is logged in,
 * it also adds their social id. Caller-supplied parameters come next, then the UPA cookie when it
 * applies. The summary and rooms calls turn empty answers into error-code exceptions. The target
 * server and mock mode are read from application contexts at call time.
 */
package com.ixnerex.hotels.api;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.list.HotelAvailabilitySearchResponse;
import com.ixnerex.hotels.domain.rooms.RoomSummary;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.service.response.HotelReviewsResponse;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;

import java.util.List;

public class HotelsFrontendApiService extends ShoppingAndroidApiService {

	/**
	 * Passed to every newGetService call in this class, ahead of the endpoint-specific segments.
	 */
	private static final String API_HOTELS = "hf/mobile";
	
	private static final String DESTINATION = "destination";
	private static final String DESTINATIONS = "destinations";
	private static final String SUMMARY = "hotel";
	private static final String ROOMS = "rooms";
	private static final String REVIEWS = "reviews";
	
	private static final String CHECKIN_DATE = "checkin_date";
	private static final String CHECKOUT_DATE = "checkout_date";
	private static final String DISTRIBUTION = "distribution";
	private static final String SOCIAL_ID = "social_id";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	
	/**
	 * Fetches a list of available hotels in a given destination
	 * 
	 * @param destinationOid
	 * @param destinationIata
	 * @param checkinDate
	 * @param checkoutDate
	 * @param queryParams
	 * @return
	 */
	public HotelAvailabilitySearchResponse getHotelAvailabilitiesByCity(String destinationOid, String destinationIata,
	                                                                    String checkinDate, String checkoutDate,
	                                                                    String distribution,
	                                                                    List<NameValuePair> queryParams) {
		// The oid wins whenever it is non-null; the IATA code is used only as a fallback. For
		// example, oid "123" with IATA "BUE" sends "123", and a null oid with IATA "BUE" sends
		// "BUE".
		HttpService httpService = newGetService(API_HOTELS, DESTINATION, destinationOid != null ? destinationOid : destinationIata);
		this.addBasicAvailabilityParameters(httpService, checkinDate, checkoutDate, distribution);
		addQueryParams(httpService, queryParams);
		UPACookieHelper.addCookieIfApplyTo(httpService);
		// The cast is safe only because the parser is built with the same class it is cast to.
		return (HotelAvailabilitySearchResponse) httpService.execute(new JsonObjectMapperParser(HotelAvailabilitySearchResponse.class));
	}
	
	/**
	 * Fetches a list of available hotels around a given location
	 * 
	 * @param latitude
	 * @param longitude
	 * @param checkinDate
	 * @param checkoutDate
	 * @param queryParams
	 * @return
	 */
	public HotelAvailabilitySearchResponse getHotelAvailabilitiesByLocation(double latitude, double longitude,
	                                                                        String checkinDate, String checkoutDate,
	                                                                        String distribution,
	                                                                        List<NameValuePair> queryParams) {
		// Unlike the destination search, no id is added to the path; the location goes in as
		// latitude and longitude query parameters.
		HttpService httpService = newGetService(API_HOTELS, DESTINATIONS);
		this.addBasicAvailabilityParameters(httpService, checkinDate, checkoutDate, distribution);
		httpService.addQueryParameter(LATITUDE, latitude);
		httpService.addQueryParameter(LONGITUDE, longitude);
		// Caller parameters are added after the fixed ones, so they follow the dates,
		// distribution, social id and coordinates in the query.
		addQueryParams(httpService, queryParams);
		UPACookieHelper.addCookieIfApplyTo(httpService);
		return (HotelAvailabilitySearchResponse) httpService.execute(new JsonObjectMapperParser(HotelAvailabilitySearchResponse.class));
	}
	
	/**
	 * Fetches a hotel for a given oid and availability
	 * 
	 * @param hotelOid
	 * @param checkinDate
	 * @param checkoutDate
	 * @return
	 */
	public HotelSummary getHotelSummaryDetails(String hotelOid, String checkinDate, String checkoutDate,
	                                           String distribution) {
		HttpService httpService = newGetService(API_HOTELS, SUMMARY, hotelOid);
		
		addBasicAvailabilityParameters(httpService, checkinDate, checkoutDate, distribution);
		UPACookieHelper.addCookieIfApplyTo(httpService);
		HotelSummary hotelSummary = (HotelSummary) httpService.execute(new JsonObjectMapperParser(HotelSummary.class));
		// A null body and a summary that reports itself empty are both treated as the hotel being
		// unavailable, so callers never get an empty summary back.
		if (hotelSummary == null || hotelSummary.isEmpty()) {
			throw HotelsErrorCode.HOTEL_NOT_AVAILABLE.newErrorCodeException();
		}
		
		return hotelSummary;
	}
	/**
	 * Fetches a list of hotel rooms and their options for a given hotel
	 * 
	 * 
	 * @param hotelOid
	 * @param checkinDate
	 * @param checkoutDate
	 * @param distribution
	 * @return
	 */
	public RoomSummary getHotelRoomOptions(String hotelOid, String checkinDate, String checkoutDate, String distribution) {
		HttpService httpService = newGetService(API_HOTELS, ROOMS, hotelOid);
		
		addBasicAvailabilityParameters(httpService, checkinDate, checkoutDate, distribution);
		UPACookieHelper.addCookieIfApplyTo(httpService);
		RoomSummary roomSummary = (RoomSummary) httpService.execute(new JsonObjectMapperParser(RoomSummary.class));
		// A null response, a null room list and an empty room list all map to
		// HOTEL_ROOMS_NOT_FOUND.
		if (roomSummary == null || Lists.isNullOrEmpty(roomSummary.getRooms())) {
			throw HotelsErrorCode.HOTEL_ROOMS_NOT_FOUND.newErrorCodeException();	
		}
		// Runs only after the emptiness check, so buildRoomOptions always sees at least one room.
		roomSummary.buildRoomOptions();
		return roomSummary;
	}
	
	/**
	 * Fetches a list of reviews for a given hotel
	 * 
	 * @param hotelId
	 * @param queryParams queryParams
	 * @return the list of review for the hotelId hotel
	 */
	public HotelReviewsResponse getHotelReviews(long hotelId, List<NameValuePair> queryParams) {
		// Reviews carry only the hotel id and the caller's parameters: no dates, distribution,
		// social id or UPA cookie.
		HttpService httpService = newGetService(API_HOTELS, REVIEWS, hotelId);
		this.addQueryParams(httpService, queryParams);
		return (HotelReviewsResponse) httpService.execute(new JsonObjectMapperParser(HotelReviewsResponse.class));
	}
	
	/**
	 * A null list adds nothing; otherwise each pair is added in list order, with no filtering of
	 * duplicates or null values.
	 */
	@Override
	protected void addQueryParams(HttpService httpService, List<NameValuePair> queryParams) {
		if (queryParams != null) {
			for (NameValuePair pair : queryParams) {
				httpService.addQueryParameter(pair.getName(), pair.getValue());
			}
		}
	}

	/**
	 * Shared by the availability, summary and rooms calls. The social id, when present, is always
	 * appended after the three availability parameters.
	 */
	private void addBasicAvailabilityParameters(HttpService httpService, String checkinDate, String checkoutDate, String distribution){
		httpService.addQueryParameter(CHECKIN_DATE, checkinDate);
		httpService.addQueryParameter(CHECKOUT_DATE, checkoutDate);
		httpService.addQueryParameter(DISTRIBUTION, distribution);
		addUserSocialIdIfLogged(httpService);
	}
	
	private void addUserSocialIdIfLogged(HttpService httpService) {
		// The account module may be absent, so isAvailable is checked before AccountApi.get();
		// guests and builds without accounts send no social id.
		if (AccountApi.isAvailable()) {
			DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
			if (despegarUserManager.isUserLogged()) {
				httpService.addQueryParameter(SOCIAL_ID, despegarUserManager.getCurrentUser().getId());
			}
		}
	}
	
	@Override
	protected Server getServer() {
		// Looked up from the hotels app context each time it is called, so the server in use is
		// whatever that context currently holds.
		return HotelsAppModule.get().getHotelsAppContext().getHotelsFrontendApiServer();
	}
	
	@Override
	protected Boolean isHttpMockEnabled() {
		// Read from the core app context on each call rather than cached here.
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
}
