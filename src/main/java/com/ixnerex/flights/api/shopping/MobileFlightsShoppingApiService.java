/*
 * Sends GET requests to the flights mobile shopping API for calendar offers, itinerary searches
 * (round trip, one way and multi destination), single itineraries by id, wishlist codes and
 * airlines, and parses each JSON reply into its domain type. Every public call builds a request
 * with newGetService from path segments, then adds query parameters before execute runs it.
 * Several calls also add the testing header and the UPA cookie. The server and the testing flag
 * come from the FlightsAppContext held by the FlightsAppModule singleton, and are read again on
 * each request. For two listed paths, mock replies choose a suffix from a stored preference.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.android.lifecycle.AppContextContainer;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.flights.application.FlightsAppContext;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.Airline;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.domain.FlightAvailabilityMulti;
import com.ixnerex.flights.domain.FlightAvailabilityMultiResponse;
import com.ixnerex.flights.domain.FlightAvailabilityResponse;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.WishlistItineraryInfo;
import com.ixnerex.flights.domain.calendaroffers.CalendarThreeDaysOffers;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.api.ShoppingAndroidApiService;

import java.util.List;

public class MobileFlightsShoppingApiService extends ShoppingAndroidApiService {

	/**
	 * Path segments, query parameter names and, in TEST_HEADER, a header name, shared by the
	 * request builders below.
	 */
	private static final String ITINERARIES = "itineraries";
	private static final String WISHLIST_CODE = "wishlist_code";
	private static final String MAPI_FLIGHTS = "mapi-flights";
	private static final String WISHLIST_CODES = "wishlist-codes";
	private static final String AIRLINES = "airlines";
	private static final String CHILDREN = "children";
	private static final String ADULTS = "adults";
	private static final String PRICE_DETAIL = "price_detail";
	private static final String RETURN_DATE = "return_date";
	private static final String DEPARTURE_DATE = "departure_date";
	private static final String TO = "to";
	private static final String FROM = "from";
	private static final String V2 = "v2";
	private static final String CALENDAR_OFFERS = "calendar-offers";
	private static final String ADID = "adid";
	private static final String ITINERARY_ID = "itinerary_id";
	private static final String INBOUND_CHOICE = "inbound_choice";
	private static final String OUTBOUND_CHOICE = "outbound_choice";
	private static final String MARKETING_CARRIER = "marketing_carrier";
	private static final String DESCRIPTION = "description";
	private static final String INFANTS = "infants";
	private static final String TEST_HEADER = "XDESP-TEST";

	public MobileFlightsShoppingApiService() {
	}

	/**
	 * Adds the route and passenger parameters, then the currency and the three prices only when
	 * they are present, so a null price or an empty currency is left out rather than sent empty.
	 * No UPA cookie is sent with this request.
	 */
	public CalendarThreeDaysOffers getCalendarThreeDaysOffers(String departureCode, String arrivalCode, String departureDate, String returnDate,
			String currencyCode, int adultCount, int childrenCount, int infantsCount, Long currentPrice, Long clickedPrice, Long previewPrice) {
		HttpService service = newGetService(MAPI_FLIGHTS, CALENDAR_OFFERS, V2);
		addTestingHeaderIfApply(service);
		addAvailabilityParameters(service, departureCode, arrivalCode, departureDate, returnDate, adultCount, childrenCount, infantsCount);
		addParamIfNotEmpty(service, "currency_code", currencyCode);
		addParamIfNotEmpty(service, "current_price", currentPrice);
		addParamIfNotEmpty(service, "clicked_price", clickedPrice);
		addParamIfNotEmpty(service, "preview_price", previewPrice);
		return service.execute(new JsonObjectMapperParser<CalendarThreeDaysOffers>(CalendarThreeDaysOffers.class));
	}

	/**
	 * Converts the value with toString and adds it only if both the name and that text are
	 * non-empty; for example a currentPrice of 1500L becomes current_price=1500, while null or ""
	 * adds nothing.
	 */
	private void addParamIfNotEmpty(HttpService service, String name, Object value) {
		if (StringUtils.isNotEmpty(name) && value != null && StringUtils.isNotEmpty(value.toString())) {
			service.addQueryParameter(name, value.toString());
		}
	}
	
	/**
	 * Agrega el header de Testing, solo si se deberia enviar. Es decir, Esta habilitado el testing mode
	 */
	private void addTestingHeaderIfApply(HttpService service) {
		// Read on every call, so changing the stored flag affects the next request;
		// isFlightsTestingMode returns false in a production environment, so the header is never
		// added there.
		FlightsAppContext flightsAppContext = FlightsAppModule.get().getFlightsAppContext();
		if(flightsAppContext.isFlightsTestingMode()){
			service.addHeader(TEST_HEADER, Boolean.TRUE.toString());			
		}
	}

	/**
	 * Searches itineraries, and a non-null returnDate makes the search a round trip. Unlike the
	 * multi-destination search, it can filter by airline and also sends the advertising id.
	 */
	public FlightAvailabilityResponse getAvailability(String departureCode, String arrivalCode, String departureDate, String returnDate, int adultCount,
			int childrenCount, int infantsCount, List<NameValuePair> additionalParameters, String airlineCode, FlightSearchType flightSearchType) {
		
		HttpService service = newGetService(MAPI_FLIGHTS, ITINERARIES);
		addTestingHeaderIfApply(service);
		addAvailabilityParameters(service, departureCode, arrivalCode, departureDate, returnDate, adultCount, childrenCount, infantsCount);
		// A blank code adds no filter; codes from a URL search are sent as marketing_carrier, and
		// codes from any other search type as airlines.
		if (StringUtils.isNotBlank(airlineCode)) {
			if (FlightSearchType.NORMAL_SEARCH_FROM_URL.equals(flightSearchType)) {
				service.addQueryParameter(MARKETING_CARRIER, airlineCode);				
			} else {
				service.addQueryParameter(AIRLINES, airlineCode);
			}
		}

		addQueryParams(service, additionalParameters);

		service.addQueryParameter(PRICE_DETAIL, true);
		service.addQueryParameter(ADID, GooglePlayUtils.getAdvertisingId(AppContextContainer.getApplicationContext()));

		UPACookieHelper.addCookieIfApplyTo(service);
		
		return service.execute(new JsonObjectMapperParser<FlightAvailabilityResponse>(FlightAvailabilityResponse.class));
	}
	
	/**
	 * Fetches one itinerary by the id placed in the path; only
	 * getAvailabilityBywishlistItineraryInfo calls it.
	 */
	private FlightAvailability getAvailability(String itineraryId) {
		HttpService service = newGetService(MAPI_FLIGHTS, ITINERARIES, itineraryId);
		addTestingHeaderIfApply(service);
		service.addQueryParameter(PRICE_DETAIL, true);

		UPACookieHelper.addCookieIfApplyTo(service);
		
		return service.execute(new JsonObjectMapperParser<FlightAvailability>(FlightAvailability.class));
	}
	
	public FlightAvailabilityMultiResponse getAvailabilityMultiple(String departureCode, String arrivalCode, String departureDate, int adultCount,
			int childrenCount, int infantsCount, List<NameValuePair> additionalParameters) {
		
		HttpService service = newGetService(MAPI_FLIGHTS, ITINERARIES);
		addTestingHeaderIfApply(service);
		// Passes null as the return date, so RETURN_DATE is never sent for this search.
		addAvailabilityParameters(service, departureCode, arrivalCode, departureDate, null, adultCount, childrenCount, infantsCount);

		addQueryParams(service, additionalParameters);

		service.addQueryParameter(PRICE_DETAIL, true);

		UPACookieHelper.addCookieIfApplyTo(service);
		
		return service.execute(new JsonObjectMapperParser<FlightAvailabilityMultiResponse>(FlightAvailabilityMultiResponse.class));
	}
	
	private FlightAvailabilityMulti getAvailabilityMultiple(String itineraryId) {
		HttpService service = newGetService(MAPI_FLIGHTS, ITINERARIES, itineraryId);
		addTestingHeaderIfApply(service);
		service.addQueryParameter(PRICE_DETAIL, true);

		UPACookieHelper.addCookieIfApplyTo(service);
		
		return service.execute(new JsonObjectMapperParser<FlightAvailabilityMulti>(FlightAvailabilityMulti.class));
	}

	/**
	 * From, to, departure date and adults are always added; the return date only when non-null,
	 * and children and infants only when above zero. For 2 adults, 0 children and 1 infant, the
	 * query carries adults=2 and infants=1 with no children parameter.
	 */
	private void addAvailabilityParameters(HttpService service, String departureCode, String arrivalCode, String departureDate, String returnDate,
			int adultCount, int childrenCount, int infantsCount) {
		service.addQueryParameter(FROM, departureCode);
		service.addQueryParameter(TO, arrivalCode);
		service.addQueryParameter(DEPARTURE_DATE, departureDate);
		if (returnDate != null) {
			service.addQueryParameter(RETURN_DATE, returnDate);
		}
		service.addQueryParameter(ADULTS, adultCount);
		if (childrenCount > 0) {
			service.addQueryParameter(CHILDREN, childrenCount);
		}
		if (infantsCount > 0) {
			service.addQueryParameter(INFANTS, infantsCount);
		}
	}

	/**
	 * Looks up wishlist data by its code, sending the search parameters with it, and returns the
	 * info type that getAvailabilityBywishlistItineraryInfo takes.
	 */
	public WishlistItineraryInfo getWishlistItineraryInfo(String wishlistId, String departureCode, String arrivalCode, String departureDate,
			String returnDate, int adultCount, int childrenCount, int infantsCount) {

		HttpService service = newGetService(MAPI_FLIGHTS, WISHLIST_CODES);
		addTestingHeaderIfApply(service);
		service.addQueryParameter(WISHLIST_CODE, wishlistId);

		addAvailabilityParameters(service, departureCode, arrivalCode, departureDate, returnDate, adultCount, childrenCount, infantsCount);
		UPACookieHelper.addCookieIfApplyTo(service);
		
		return service.execute(new JsonObjectMapperParser<WishlistItineraryInfo>(WishlistItineraryInfo.class));
	}
	
	/**
	 * Fetches the itinerary named by the wishlist info and stamps the wishlist id on it. A
	 * multi-destination result is returned as fetched. A single result is returned only when it
	 * holds the stored outbound and inbound choice; otherwise the method returns null, so callers
	 * must check. The argument must not be null.
	 */
	public BaseFlightAvailability getAvailabilityBywishlistItineraryInfo(WishlistItineraryInfo wishlistItineraryInfo) {
		BaseFlightAvailability availability = null;
		
		String itineraryId = wishlistItineraryInfo.getItineraryId();
		String wishlistId = wishlistItineraryInfo.getWishlistId();
		
		if (wishlistItineraryInfo.isMultipleDestination()) {
			FlightAvailabilityMulti flightAvail = getAvailabilityMultiple(itineraryId);
			flightAvail.setWishlistId(wishlistId);
			availability = flightAvail;
		} else {
			FlightAvailability flightAvail = getAvailability(itineraryId);
			Integer hchOutboundChoice = wishlistItineraryInfo.getOutboundChoice();
			Integer outboundChoice = hchOutboundChoice;
			Integer inboundChoice = wishlistItineraryInfo.getInboundChoice();
			if (flightAvail.hasItinerary(outboundChoice, inboundChoice)) {
				flightAvail.setWishlistId(outboundChoice, inboundChoice, wishlistId);			
				availability = flightAvail;
			}
		}
		return availability;
	}

	public String getWishlistId(String itineraryId, Integer outboundChoice, Integer inboundChoice) {
		HttpService service = newGetService(MAPI_FLIGHTS, WISHLIST_CODES);
		service.addQueryParameter(ITINERARY_ID, itineraryId);
		// A missing outbound choice is sent as 1 and a missing inbound choice is left out; for
		// example (id, null, null) sends only outbound_choice=1. No testing header or UPA cookie
		// is added here.
		service.addQueryParameter(OUTBOUND_CHOICE, (outboundChoice == null) ? 1 : outboundChoice);
		if (inboundChoice != null) {
			service.addQueryParameter(INBOUND_CHOICE, inboundChoice);
		}
		WishlistItineraryInfo wishlistItineraryInfo = service.execute(new JsonObjectMapperParser<WishlistItineraryInfo>(WishlistItineraryInfo.class));
		return wishlistItineraryInfo.getWishlistId();
	}

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		return new JsonMockHttpService(urlSegments) {
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return HttpDebugConfiguration.getHttpMockSleepDuration();
			}
			@Override
			protected String getSuffix(String path) {
				// Returns null for any path outside the two listed. For those two it returns the
				// stored mock-response preference, except that on the first path any stored value
				// containing riskQuestions is narrowed to exactly riskQuestions.
				String suffix = null;
				List<String> paths = Lists.newArrayList();
				paths.add("mocks/json/mapi-flights_bookings_7de47a2b-2c87-11e4-b220-fa163e5c1939");
				paths.add("mocks/json/mapi-flights_bookings_b4f40fd3-386a-11e4-8739-fa163e5c1939");
				if(paths.contains(path)) {
					suffix = FlightsAppModule.get().getFlightsAppContext().getFlightBookingMockResponse();
					if(suffix != null && suffix.contains("riskQuestions") && path.contains("7de47a2b-2c87-11e4-b220-fa163e5c1939")) {
						suffix = "riskQuestions";
					}
				}
				return suffix;
			}
		};
	}

	@Override
	protected Server getServer() {
		// Resolved through the app context on each request rather than stored in the service.
		return FlightsAppModule.get().getFlightsAppContext().getFlightsMobileShoppingApiServer();
	}

	/**
	 * Looks up an airline by its description text; no testing header or UPA cookie is sent.
	 */
	public Airline getAirlineByDescription(String airlineDescription) {
		HttpService service = newGetService(MAPI_FLIGHTS, AIRLINES);
		service.addQueryParameter(DESCRIPTION, airlineDescription);
		Airline airline = service.execute(new JsonObjectMapperParser<Airline>(Airline.class));
		return airline;
	}}
