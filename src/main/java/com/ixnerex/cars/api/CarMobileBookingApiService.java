/*
 * Runs the two car booking calls against the booking server chosen in the car app context.
 * startCarCheckout opens a checkout with a POST. bookCar then submits a filled form with a PATCH,
 * addressed by a checkout id and a selected item id. Both send JSON bodies marshalled from domain
 * objects and parse JSON replies into response types. In mock mode a JSON mock service answers,
 * with the configured debug delay and a stored booking response for one fixed key.
 */
package com.ixnerex.cars.api;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.booking.CarBookingDefinition;
import com.ixnerex.cars.domain.booking.CarBookingResponse;
import com.ixnerex.cars.domain.booking.CarStartCheckoutData;
import com.ixnerex.cars.domain.booking.CarStartCheckoutResponse;
import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;

public class CarMobileBookingApiService extends AndroidApiService {
	
	/**
	 * Read timeout in milliseconds, 120000 ms or two minutes, applied only to bookCar.
	 */
	private static final Integer BOOKING_TIMEOUT = 120000;

	private static final String MAPI_CARS = "mapi-cars";
	private static final String BOOKINGS = "bookings";
	private static final String FORMS = "forms";


	@Override
	protected Server getServer() {
		return CarAppModule.get().getCarAppContext().getCarMobileBookingApiServer();
	}
	
	public CarStartCheckoutResponse startCarCheckout(CarStartCheckoutData carStartCheckoutData) {
		BodyEnclosingHttpService httpService = newPostService(MAPI_CARS, BOOKINGS);
		
		String jsonBody = JsonMarshaller.marshall(carStartCheckoutData);
		httpService.setBody(jsonBody);

		// The checkout user info header is added before execute so it travels with this POST.
		UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);

		CarStartCheckoutResponse startDestinationServicesCheckoutResponse = httpService.execute(new JsonObjectMapperParser<>(CarStartCheckoutResponse.class));

		return startDestinationServicesCheckoutResponse;
	}

	public CarBookingResponse bookCar(String checkoutId, String selectedItemId, CarBookingDefinition carBookingDefinition) {
		// The path segments build mapi-cars/bookings/{checkoutId}/forms/{selectedItemId}. For
		// example, checkout "abc" and item "1" give mapi-cars/bookings/abc/forms/1.
		BodyEnclosingHttpService httpService = newPatchService(MAPI_CARS, BOOKINGS, checkoutId, FORMS, selectedItemId);
		
		String jsonBody = JsonMarshaller.marshall(carBookingDefinition);
		httpService.setBody(jsonBody);
		httpService.setReadTimeout(BOOKING_TIMEOUT);
		
		// When the app context holds a forced risk response, it is sent as the XD-RiskStatus
		// header. A null value sends no header.
		String forcedRiskResponse =  CarAppModule.get().getCarAppContext().getForcedRiskResponse();
		if (forcedRiskResponse != null) {
			httpService.addHeader("XD-RiskStatus", forcedRiskResponse);
		}
				
		// Both UPA additions, the tracking URL taken from UpaContext and the cookie, are applied
		// after the body and headers and before execute.
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<>(CarBookingResponse.class));
	}
	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... obj) {
		return new JsonMockHttpService(obj) {
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return HttpDebugConfiguration.getHttpMockSleepDuration();
			}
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
