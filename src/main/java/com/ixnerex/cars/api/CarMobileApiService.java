/*
 * Issues the car search calls that are not part of booking: an availability lookup and a rental
 * company lookup by description. Both are GET requests under "mapi-cars" whose JSON replies are
 * parsed into domain objects. getServer asks the car app context for the server each time, so
 * switching the environment there redirects these calls. In mock mode a JSON mock service answers
 * instead, pausing for the configured debug delay.
 */
package com.ixnerex.cars.api;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryClusterResponse;
import com.ixnerex.cars.domain.CarRental;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.analytics.upa.UPACookieHelper;

public class CarMobileApiService extends AndroidApiService {

	private static final Integer BOOKING_TIMEOUT = 120000;

	private static final String MAPI_CARS = "mapi-cars";
	private static final String BOOKINGS = "bookings";
	private static final String FORMS = "forms";
	
	private static final String CAR_PROVIDER = "providers";
	private static final String AVAILABILITY = "availability";
	private static final String DESCRIPTION = "description";

	@Override
	protected Server getServer() {
		return CarAppModule.get().getCarAppContext().getCarMobileApiServer();
	}
	

	/**
	 * Pick-up and drop-off are each sent as three query parameters: an airport flag, a date-time
	 * string and an IATA code. The UPA cookie is attached last, after every parameter and just
	 * before execute.
	 */
	public CarCategoryClusterResponse getCarsAvailability(boolean pickUpIsAirport, String pickUpIATA, String pickUpDateTime, boolean dropOffIsAirport, String dropOffIATA, String dropOffDateTime) {
		HttpService httpService = newGetService(MAPI_CARS, AVAILABILITY);
		
		httpService.addQueryParameter("airport_pickup", pickUpIsAirport);
		httpService.addQueryParameter("pickup_date", pickUpDateTime);
		httpService.addQueryParameter("pickup_iata", pickUpIATA);
		
		httpService.addQueryParameter("airport_dropoff", dropOffIsAirport);
		httpService.addQueryParameter("dropoff_date", dropOffDateTime);
		httpService.addQueryParameter("dropoff_iata", dropOffIATA);

		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<>(CarCategoryClusterResponse.class));
	}
	
	/**
	 * Sends the text as the "description" query parameter of mapi-cars/providers and returns the
	 * parsed CarRental.
	 */
	public CarRental getCarRentalByDescription(String carRentalDescription) {
		HttpService httpService = newGetService(MAPI_CARS, CAR_PROVIDER);
		httpService.addQueryParameter(DESCRIPTION, carRentalDescription);

		CarRental carRental = httpService.execute(new JsonObjectMapperParser<>(CarRental.class));

		return carRental;
	}

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... obj) {
		return new JsonMockHttpService(obj) {
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return HttpDebugConfiguration.getHttpMockSleepDuration();
			}
			// Only keys containing the fixed booking marker get a suffix, which is the car booking
			// mock response held by the app context. Any other key returns null.
			@Override
			protected String getSuffix(String key) {
				if (key.contains("bookings_44550233_1_883511271")) {
					return CarAppModule.get().getCarAppContext().getCarBookingMockResponse();
				}
				return null;
			}
		};
	}

}
