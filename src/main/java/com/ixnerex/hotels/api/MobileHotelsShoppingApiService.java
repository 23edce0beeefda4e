/*
 * Builds and runs GET requests to the hotels mobile shopping API and parses the JSON replies into
 * domain objects. Every request starts from newGetService with path segments under "hf/mobile".
 * Availability, sibling, summary and room requests then add check-in, check-out and distribution,
 * plus the user's social id when a user is logged in. Several of them also attach the UPA cookie.
 * Summary and room calls add a fixed API version header and an optional room choices parameter,
 * and they throw a hotels error code when the reply is empty. A mock service maps some path shapes
 * to bundled JSON files for debug runs.
 */
package com.ixnerex.hotels.api;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.hotels.domain.details.HotelDetailLandingResponse;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.list.HotelAvailabilitySearchResponse;
import com.ixnerex.hotels.domain.list.SiblingCityInfo;
import com.ixnerex.hotels.domain.rooms.RoomSummary;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.service.response.HotelReviewsResponse;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;
import com.ixnerex.shopping.domain.pricealerts.hotels.HotelInfo;

import java.util.List;
import java.util.Set;

public class MobileHotelsShoppingApiService extends ShoppingAndroidApiService {

	/**
	 * Root path segment for every request; the landing variant is a single segment, so the mock
	 * matcher does not treat it as API_HOTELS.
	 */
	private static final String API_HOTELS = "hf/mobile";
	private static final String API_HOTELS_LANDING = API_HOTELS + "/landing";

	/**
	 * Sent only by the summary and rooms requests through addHotelDetailsVersionParameter.
	 */
	private static final String SUMMARY_AND_ROOMS_VERSION_HEADER = "X-API-VERSION";

	private static final String SUMMARY_AND_ROOMS_VERSION_VALUE = "1.2";

	private static final String DESTINATION = "destination";
	private static final String DESTINATIONS = "destinations";
	private static final String DISTRIBUTION = "distribution";
	private static final String CHECKIN_DATE = "checkin_date";
	private static final String CHECKOUT_DATE = "checkout_date";
	private static final String ALERTS = "alerts";
	private static final String HOTELS = "hotels";
	private static final String IDS = "ids";
	private static final String REVIEWS = "reviews";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String CHOICES = "choices";
	/**
	 * A single segment that contains a slash, so it never equals DESTINATION in the mock matcher.
	 */
	private static final String SIBLING = "destination/sibling";
	private static final String LANDING = "landing";
	private static final String ROOMS = "rooms";
	/**
	 * The summary endpoint's path segment is "hotel", not "summary".
	 */
	private static final String SUMMARY = "hotel";
	private static final String SOCIAL_ID = "social_id";

	
	/**
	 * Same as the full overload with isLanding false, which uses the non-landing root path.
	 */
	public HotelAvailabilitySearchResponse getHotelAvailabilitiesByCity(String id, String iata, String checkin, String checkout, String distribution, List<NameValuePair> params) {
		return getHotelAvailabilitiesByCity(id, iata, checkin, checkout, distribution, params, false);
	}
	
	public HotelAvailabilitySearchResponse getHotelAvailabilitiesByCity(String id, String iata, String checkin, String checkout, String distribution, List<NameValuePair> params, boolean isLanding) {

		// The path uses the destination id when one is given and falls back to the IATA code only
		// when id is null; an empty id string is still used as the id.
		HttpService httpService = newGetService(isLanding ? API_HOTELS_LANDING : API_HOTELS, DESTINATION, id == null ? iata : id);

		addBasicAvailabilityParameters(httpService, checkin, checkout, distribution);

		// Caller parameters come after the basic ones, so they follow checkin, checkout,
		// distribution and social_id in the query.
		addQueryParams(httpService, params);

		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<HotelAvailabilitySearchResponse>(HotelAvailabilitySearchResponse.class));

	}
	
	/**
	 * Searches by coordinates instead of a destination path segment; latitude and longitude go in
	 * as query parameters before the caller's own parameters.
	 */
	public HotelAvailabilitySearchResponse getHotelAvailabilitiesByLocation(double latitude, double longitude, String checkin, String checkout, String distribution,
			List<NameValuePair> params) {

		HttpService httpService = newGetService(API_HOTELS, DESTINATIONS);

		addBasicAvailabilityParameters(httpService, checkin, checkout, distribution);

		httpService.addQueryParameter(LATITUDE, latitude);

		httpService.addQueryParameter(LONGITUDE, longitude);

		addQueryParams(httpService, params);

		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<HotelAvailabilitySearchResponse>(HotelAvailabilitySearchResponse.class));

	}

	/**
	 * Uses the same id-or-IATA rule as the city search, but against the sibling destination path.
	 */
	public SiblingCityInfo getHotelSiblingCityInfo(String id, String iata, String checkin, String checkout, String distribution) {
		HttpService httpService = newGetService(API_HOTELS, SIBLING, id == null ? iata : id);

		addBasicAvailabilityParameters(httpService, checkin, checkout, distribution);

		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<SiblingCityInfo>(SiblingCityInfo.class));
	}

	/**
	 * Fetches one hotel's summary for the given stay. A null or empty summary is turned into
	 * HOTEL_NOT_AVAILABLE, so callers never receive an empty one.
	 */
	public HotelSummary getHotelSummaryDetails(String id, String checkin, String checkout, String distribution, List<String> choices) {

		HttpService httpService = newGetService(API_HOTELS, SUMMARY, id);

		addBasicAvailabilityParameters(httpService, checkin, checkout, distribution);
		
		addHotelDetailsVersionParameter(httpService);
		
		// The choice list is joined with commas, for example ["a", "b"] becomes "a,b"; if the
		// joined text is empty, no choices parameter is sent.
		addRoomChoicesParameter(httpService, StringUtils.join(choices, ",")); 
				
		UPACookieHelper.addCookieIfApplyTo(httpService);

		HotelSummary hotel = httpService.execute(new JsonObjectMapperParser<HotelSummary>(HotelSummary.class));

		if (hotel == null || hotel.isEmpty()) {
			throw HotelsErrorCode.HOTEL_NOT_AVAILABLE.newErrorCodeException();
		}
		
		return hotel;
	}
	
	/**
	 * Landing lookup by id alone: no dates, distribution, social id, version header or cookie are
	 * added.
	 */
	public HotelSummary getHotelSummaryById(String id) {

		HttpService httpService = newGetService(API_HOTELS, LANDING, SUMMARY, id);		
		
		HotelDetailLandingResponse response = httpService.execute(new JsonObjectMapperParser<HotelDetailLandingResponse>(HotelDetailLandingResponse.class));
		// A null response and a response without a hotel are treated alike and both lead to
		// HOTEL_NOT_AVAILABLE.
		HotelSummary hotel = response == null ? null : response.getHotel();
		if (hotel == null || hotel.isEmpty()) {
			throw HotelsErrorCode.HOTEL_NOT_AVAILABLE.newErrorCodeException();
		}

		return hotel;
	}
	
	public List<IHotelInfo> getHotelsByIDs(Set<String> ids) {
		HttpService httpService = newGetService(API_HOTELS, ALERTS, HOTELS);
		
		// Blank ids are dropped from the comma-joined list; the order follows the Set's iteration
		// order, which a HashSet does not fix.
		httpService.addQueryParameter(IDS, StringUtils.joinIgnoreBlanks(ids, ","));
				
		// The raw cast lets the parsed list of HotelInfo be returned as List<IHotelInfo>; element
		// types are not checked by the cast.
		@SuppressWarnings({ "rawtypes", "unchecked" })
		List<IHotelInfo> response = (List) httpService.execute(new JsonArrayMapperParser<HotelInfo>(HotelInfo.class));
		
		return response;
	}
	
	/**
	 * Unlike getHotelSummaryDetails, choices arrive already joined and are passed through, with an
	 * empty or null value skipped.
	 */
	public RoomSummary getHotelRoomOptions(String id, String checkin, String checkout, String distribution, String choices, boolean isMultipleRooms) {

		HttpService httpService = newGetService(API_HOTELS, ROOMS, id);

		addBasicAvailabilityParameters(httpService, checkin, checkout, distribution);
		
		addHotelDetailsVersionParameter(httpService);
		
		addRoomChoicesParameter(httpService, choices); 
				
		UPACookieHelper.addCookieIfApplyTo(httpService);

		RoomSummary roomSummary = httpService.execute(new JsonObjectMapperParser<RoomSummary>(RoomSummary.class));
		
		// The reply is rejected unless it has a rooms object with at least one cluster and a
		// non-empty information map; anything less raises HOTEL_ROOMS_NOT_FOUND.
		if (roomSummary == null || roomSummary.getRooms() == null || Lists.isNullOrEmpty(roomSummary.getRooms().getClusters()) || Maps.isNullOrEmpty(roomSummary.getRooms().getInformation())) {
			throw HotelsErrorCode.HOTEL_ROOMS_NOT_FOUND.newErrorCodeException();
		}
		
		// Room options are built only after the checks above, so buildRoomOptions always sees
		// clusters and information present.
		roomSummary.buildRoomOptions(isMultipleRooms);
		
		return roomSummary;
	}
	
	/**
	 * The hotel id is a path segment, and only the caller's parameters are added; no stay
	 * parameters, social id or cookie are sent.
	 */
	public HotelReviewsResponse getHotelReviews(long hotelId, List<NameValuePair> params) {
		HttpService httpService = newGetService(API_HOTELS, REVIEWS, hotelId);
		
		addQueryParams(httpService, params);
		
		return httpService.execute(new JsonObjectMapperParser<HotelReviewsResponse>(HotelReviewsResponse.class));
	}

	@Override
	protected void addQueryParams(HttpService httpService, List<NameValuePair> params) {
		// A null list adds nothing; otherwise each pair is added in list order.
		if (params != null) {
			for (NameValuePair nameValuePair : params) {
				httpService.addQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
			}
		}
	}
	
	/**
	 * Skips the parameter when choices is null or empty, so an empty "choices=" is never sent.
	 */
	private void addRoomChoicesParameter(HttpService httpService, String choices) {
		if (StringUtils.isNotEmpty(choices)) {
			httpService.addQueryParameter(CHOICES, choices);
		}
	}
	
	private void addHotelDetailsVersionParameter(HttpService httpService) {
		httpService.addHeader(SUMMARY_AND_ROOMS_VERSION_HEADER, SUMMARY_AND_ROOMS_VERSION_VALUE);
	}

	/**
	 * Shared by the availability, sibling, summary and rooms requests. The three stay parameters
	 * are always added in this order, even if a value is null, and then the social id.
	 */
	private void addBasicAvailabilityParameters(HttpService httpService, String checkin, String checkout, String distribution) {

		httpService.addQueryParameter(CHECKIN_DATE, checkin);

		httpService.addQueryParameter(CHECKOUT_DATE, checkout);

		httpService.addQueryParameter(DISTRIBUTION, distribution);

		addUserSocialIdIfLogged(httpService);
	}

	private void addUserSocialIdIfLogged(HttpService httpService) {
		// The account module may be absent, so the social id is added only when AccountApi is
		// available and a user is logged in.
		if (AccountApi.isAvailable()) {
			DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
			if (despegarUserManager.isUserLogged()) {
				httpService.addQueryParameter(SOCIAL_ID, despegarUserManager.getCurrentUser().getId());
			}
		}
	}

	@Override
	protected Server getServer() {
		// Replaces the base class's server lookup with the hotels mobile shopping server taken
		// from the module context.
		return HotelsAppModule.get().getHotelsAppContext().getHotelsMobileShoppingApiServer();
	}

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		// The debug mock takes its delay from the global HTTP debug configuration and picks a JSON
		// file from the second path segment.
		return new JsonMockHttpService(urlSegments) {
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return HttpDebugConfiguration.getHttpMockSleepDuration();
			}
			@Override
			protected String generateMockFilePath(List<Object> urlSegments) {

				// Only paths rooted at "hf/mobile" with a second segment are matched. For example,
				// ("hf/mobile", "rooms", id) gives the rooms mock, while landing, alerts and
				// sibling paths match none of the branches.
				if (urlSegments != null && API_HOTELS.equals(urlSegments.get(0)) && urlSegments.size() > 1) {
					if (DESTINATION.equals(urlSegments.get(1))) {
						return "mocks/json/hf_availability_hotels.json";
					}
					if (SUMMARY.equals(urlSegments.get(1))) {
						return "mocks/json/hf_summary_hotels_C.json";
					}
					if (ROOMS.equals(urlSegments.get(1))) {
						return "mocks/json/hf_rooms_hotels_C.json";
					}
					if (REVIEWS.equals(urlSegments.get(1))) {
						return "mocks/json/hf_reviews_hotels.json";
					}
				}

				return null;
			}
		};
	}
}
