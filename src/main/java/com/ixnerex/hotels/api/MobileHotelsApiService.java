/*
 * Calls the mapi-hotels endpoints to load hotels by id, fetch availability for booking, read and
 * post reviews, start a checkout, submit a booking form and fetch payment methods with gross
 * income. Requests are built as GET, POST or PATCH services. Bodies are marshalled to JSON, and
 * responses are parsed into booking and hotel types. Tracking headers and the UPA cookie are
 * attached on the availability and checkout paths, and the logged-in user's social id on hotel and
 * availability lookups. When mocking is enabled, a JSON mock service maps two specific
 * booking-form URLs to a response configured in the hotels app context.
 */
package com.ixnerex.hotels.api;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.domain.booking.GrossIncomeResponse;
import com.ixnerex.hotels.domain.booking.HotelBookingDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutData;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutResponse;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.service.response.HotelReviewsResponse;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;
import com.ixnerex.shopping.domain.pricealerts.hotels.HotelInfo;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;

import java.util.List;
import java.util.Set;

public class MobileHotelsApiService extends ShoppingAndroidApiService {
	
	private static final String MAPI_HOTELS = "mapi-hotels";
	private static final String HOTELS = "hotels";
	private static final String AVAILABILITY = "availability";
	private static final String IDS = "ids";
	private static final String CHECKIN_DATE = "checkin_date";
	private static final String CHECKOUT_DATE = "checkout_date";
	private static final String DISTRIBUTION = "distribution";
	private static final String CURRENCY_CODE = "currency_code";
	private static final String SOCIAL_ID = "social_id";
	private static final String REVIEWS = "reviews";
	/**
	 * Typed Object rather than String because they are only passed as URL segments to the varargs
	 * service factories.
	 */
	private static final Object BOOKINGS = "bookings";
	private static final Object FORMS = "forms";
	/**
	 * Applied as the read timeout of bookHotel only; every other call keeps the service default.
	 */
	private static final Integer BOOKING_TIMEOUT = 120000;
	
	private static final String AVAILABILITY_TOKEN = "availability_token";
	private static final String FISCAL_ID = "fiscal_id";
	private static final String PROVINCE_ID = "province_id";
	private static final String IS_INTERNATIONAL = "is_international";
	private static final String ROOM_CHOISES = "roompack_choice";
	
	/**
	 * Uses the same hotels endpoint as getHotelsByOID but with a single id. The response is a JSON
	 * array; a null or empty array becomes HOTEL_NOT_AVAILABLE, and otherwise only the first
	 * element is returned.
	 */
	public HotelMapi getHotel(String oid) {				
		HttpService httpService = newGetService(MAPI_HOTELS, HOTELS);		
		httpService.addQueryParameter(IDS, oid);
		addUserSocialIdIfLogged(httpService);
		UPACookieHelper.addCookieIfApplyTo(httpService);
		
		HotelMapi[] hotels = (HotelMapi[]) httpService.execute(new JsonObjectMapperParser(HotelMapi[].class));
		if (hotels == null || hotels.length == 0) {
			throw HotelsErrorCode.HOTEL_NOT_AVAILABLE.newErrorCodeException();
		}
		
		return hotels[0];
	}
			
	/**
	 * Currency is optional: a null code leaves currency_code out, while the dates and distribution
	 * are always added, even when null. The social id is appended last.
	 */
	private void addBasicAvailabilityParameters(HttpService httpService, String checkinDate, String checkoutDate, String distribution, String currencyCode){
		httpService.addQueryParameter(CHECKIN_DATE, checkinDate);
		httpService.addQueryParameter(CHECKOUT_DATE, checkoutDate);
		httpService.addQueryParameter(DISTRIBUTION, distribution);
		if (currencyCode != null) {
			httpService.addQueryParameter(CURRENCY_CODE, currencyCode);
		}
		addUserSocialIdIfLogged(httpService);
	}
	
	private void addUserSocialIdIfLogged(HttpService httpService) {
		if (AccountApi.isAvailable()) {
			DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
			if (despegarUserManager.isUserLogged()) {
				httpService.addQueryParameter(SOCIAL_ID, despegarUserManager.getCurrentUser().getId());
			}
		}
	}
	
	/**
	 * No emptiness check here, so a null parse result reaches the caller. positionInResultList is
	 * sent as the selected-item tracking header before the UPA cookie is added.
	 */
	public HotelAvailabilityDetailMapi getHotelAvailabilityForBooking(String oid, String checkinDate, String checkoutDate, String distribution, String currencyCode, Integer positionInResultList){
		HttpService httpService = newGetService(MAPI_HOTELS, AVAILABILITY, oid);
		addBasicAvailabilityParameters(httpService, checkinDate, checkoutDate, distribution, currencyCode);
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.SELECTED_ITEM_INDEX, positionInResultList);
		UPACookieHelper.addCookieIfApplyTo(httpService);
		return (HotelAvailabilityDetailMapi) httpService.execute(new JsonObjectMapperParser(HotelAvailabilityDetailMapi.class));
	}
	
	/**
	 * Fetches a list of reviews for a given hotel
	 * 
	 * @param hotelId
	 * @param queryParams queryParams
	 * @return the list of review for the hotelId hotel
	 */
	public HotelReviewsResponse getHotelReviews(long hotelId, List<NameValuePair> queryParams) {
		// Same shape as the frontend service's review call, but against the mapi-hotels path; no
		// social id, dates or cookie are sent.
		HttpService httpService = newGetService(MAPI_HOTELS, REVIEWS, hotelId);
		this.addQueryParams(httpService, queryParams);
		return (HotelReviewsResponse) httpService.execute(new JsonObjectMapperParser(HotelReviewsResponse.class));
	}
	
	/**
	 * Fire-and-forget POST. SSL is forced on this request regardless of the server setting, and
	 * execute runs without a parser, so any response body is ignored.
	 */
	public void createReview(long hotelId, Review review) {
		BodyEnclosingHttpService httpService = newPostService(MAPI_HOTELS, REVIEWS, hotelId);
		httpService.setBody(JsonMarshaller.marshall(review));
		httpService.setSsl(true);
		httpService.execute();
	}
	
	/**
	 * Opens a booking resource with the marshalled checkout data. Three tracking additions follow:
	 * the current UPA URL as a header, the UPA cookie when it applies, and the checkout user-info
	 * header.
	 */
	public StartHotelCheckoutResponse startHotelCheckout(StartHotelCheckoutData startHotelCheckoutData){
		BodyEnclosingHttpService httpService = newPostService(MAPI_HOTELS, BOOKINGS);
		httpService.setBody(JsonMarshaller.marshall(startHotelCheckoutData));
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		UPACookieHelper.addCookieIfApplyTo(httpService);
		UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);
		return (StartHotelCheckoutResponse) httpService.execute(new JsonObjectMapperParser(StartHotelCheckoutResponse.class));
	}
	
	/**
	 * PATCHes the form of one option within an existing booking, so hotelBookingId must come from
	 * a prior startHotelCheckout. The longer read timeout is set before execute so it covers this
	 * slow call.
	 */
	public HotelBookingResponse bookHotel(String hotelBookingId, String optionId, HotelBookingDefinition hotelBookingDefinition){
		BodyEnclosingHttpService httpService =  newPatchService(MAPI_HOTELS, BOOKINGS, hotelBookingId, FORMS, optionId);
		httpService.setBody(JsonMarshaller.marshall(hotelBookingDefinition));
		httpService.setReadTimeout(BOOKING_TIMEOUT);
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		UPACookieHelper.addCookieIfApplyTo(httpService);
		return (HotelBookingResponse) httpService.execute(new JsonObjectMapperParser(HotelBookingResponse.class));
	}
	
	/**
	 * A GET on the same booking resource, carrying fiscal and province data as query parameters;
	 * no social id, cookie or tracking headers are added.
	 */
	public GrossIncomeResponse getMethodOfPaymentsWithGrossIncome(String bookingId, String availabilityToken, String fiscalId,
	                                                         String provinceId, boolean isInternational, List<String> roomChoices){
		HttpService httpService = newGetService(MAPI_HOTELS, BOOKINGS, bookingId);
		httpService.addQueryParameter(AVAILABILITY_TOKEN, availabilityToken);
		httpService.addQueryParameter(FISCAL_ID, fiscalId);
		httpService.addQueryParameter(PROVINCE_ID, provinceId);
		httpService.addQueryParameter(IS_INTERNATIONAL, isInternational);
		// Room choices are sent as one comma-joined parameter built with joinIgnoreBlanks.
		httpService.addQueryParameter(ROOM_CHOISES, StringUtils.joinIgnoreBlanks(roomChoices, ","));
		
		return (GrossIncomeResponse) httpService.execute(new JsonObjectMapperParser(GrossIncomeResponse.class));
	}
	
	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		// The anonymous mock overrides the sleep duration, taking it from the core app context,
		// and decides which canned response file backs each URL.
		return new JsonMockHttpService(urlSegments){
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
			}
			
			@Override
			protected String getSuffix(String url) {
				// Any URL outside the two booking-form mocks gets a null suffix.
				String result = null;
				List<String> mockedUrls = Lists.newArrayList();
				mockedUrls.add("mocks/json/mapi-hotels_bookings_2332e87b-799e-11e4-afe3-fa163e7a50a2_forms_Q1JFRElUX0NBUkR8MQ==");
				mockedUrls.add("mocks/json/mapi-hotels_bookings_f145b9a8-86f7-11e4-8c26-fa163e7a50a2_forms_Q1JFRElUX0NBUkR8MQ==");
				// For a listed URL the suffix is the booking mock response configured in the
				// hotels app context, which may itself be null. Example: with a configured value
				// containing "riskQuestions", the first booking URL yields "riskQuestions" and the
				// second yields the configured value unchanged.
				if (mockedUrls.contains(url)) {
					result = HotelsAppModule.get().getHotelsAppContext().getHotelBookingMockResponse();
					// Only the first booking mock answers with the plain risk questions response
					if (result != null && result.contains("riskQuestions")) {
						if (url.contains("2332e87b-799e-11e4-afe3-fa163e7a50a2")) {
							return "riskQuestions";
						}
					}
				}
				return result;
			}
		};
	}
	
	/**
	 * The ids are joined with commas in the Set's iteration order, which a HashSet does not
	 * define. The array parser builds HotelInfo elements, and the unchecked cast relies on
	 * HotelInfo implementing IHotelInfo.
	 */
	public List<IHotelInfo> getHotelsByOID(Set<String> oids) {
		HttpService httpService = newGetService(MAPI_HOTELS, HOTELS);
		httpService.addQueryParameter(IDS, StringUtils.joinIgnoreBlanks(oids, ","));
		return (List<IHotelInfo>) httpService.execute(new JsonArrayMapperParser(HotelInfo.class));
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		// Read from the core app context each call; when it is true, the mock service built above
		// serves responses instead of the server.
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	@Override
	protected Server getServer() {
		// The mapi-hotels endpoints live on the same /v3 host that serves the fulfillment calls.
		return HotelsAppModule.get().getHotelsAppContext().getHotelsMobileFulfillmentApiServer();
	}
}
