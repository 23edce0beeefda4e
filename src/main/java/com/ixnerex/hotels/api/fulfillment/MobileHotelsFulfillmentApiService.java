/*
 * Issues three hotel checkout calls to the mobile API under the mapi-hotels path: a POST that
 * starts a checkout, a PATCH that submits a booking form, and a GET that fetches payment methods
 * with gross income. Each call builds its request through the AndroidApiService factory methods
 * and serializes any body to JSON. It then adds UPA tracking headers or cookies where used and
 * parses the JSON reply into a response class. The target endpoint comes from getServer, which
 * reads the fulfillment server chosen in the hotels app context.
 */
package com.ixnerex.hotels.api.fulfillment;

import com.ixnerex.checkout.debug.CheckoutMockHeaderItemsHelper;
import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.booking.GrossIncomeResponse;
import com.ixnerex.hotels.domain.booking.HotelBookingDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutData;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutResponse;

import java.util.List;

public class MobileHotelsFulfillmentApiService extends AndroidApiService {

	private static final String MAPI_HOTELS = "mapi-hotels";

	private static final String AVAILABILITY_TOKEN = "availability_token";
	private static final String FISCAL_ID = "fiscal_id";
	private static final String PROVINCE_ID = "province_id";
	private static final String IS_INTERNATIONAL = "is_international";
	private static final String ROOM_CHOISES = "roompack_choice";

	private static final Object BOOKINGS = "bookings";
	private static final Object FORMS = "forms";

	/**
	 * Read timeout in milliseconds, 120 * 1000 = 120000. Only bookHotel sets it; the other calls
	 * keep the service default.
	 */
	private static final Integer BOOKING_TIMEOUT = 120 * 1000; // 2 min

	public StartHotelCheckoutResponse startHotelCheckout(StartHotelCheckoutData startHotelCheckoutBody) {

		// Path segments are mapi-hotels then bookings.
		BodyEnclosingHttpService httpService = newPostService(MAPI_HOTELS, BOOKINGS);

		httpService.setBody(JsonMarshaller.marshall(startHotelCheckoutBody));
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		UPACookieHelper.addCookieIfApplyTo(httpService);
		// Only the start call adds the checkout user info header, while bookHotel adds mock
		// headers instead.
		UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);

		return httpService.execute(new JsonObjectMapperParser<StartHotelCheckoutResponse>(StartHotelCheckoutResponse.class));
	}

	public HotelBookingResponse bookHotel(String bookingId, String roompackChoiceId, HotelBookingDefinition body) {
		// Segments are mapi-hotels, bookings, the booking id, forms, then the roompack choice id.
		BodyEnclosingHttpService httpService = newPatchService(MAPI_HOTELS, BOOKINGS, bookingId, FORMS, roompackChoiceId);
		httpService.setBody(JsonMarshaller.marshall(body));
		httpService.setReadTimeout(BOOKING_TIMEOUT);
		// Hands every HotelCheckoutMockHeader constant, here only MOCK_PAD, to the mock header
		// helper.
		CheckoutMockHeaderItemsHelper.addMockHeaders(httpService, HotelCheckoutMockHeader.values());
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<HotelBookingResponse>(HotelBookingResponse.class));
	}

	/**
	 * stateOid is sent under the province_id query name, and the other arguments each map to one
	 * query parameter.
	 */
	public GrossIncomeResponse getMethodOfPaymentsWithGrossIncome(String bookingId, String availabilityToken, String fiscalId, String stateOid, boolean isInternational, List<String> roomChoices) {
		HttpService httpService = newGetService(MAPI_HOTELS, BOOKINGS, bookingId);
		httpService.addQueryParameter(AVAILABILITY_TOKEN, availabilityToken);
		httpService.addQueryParameter(FISCAL_ID, fiscalId);
		httpService.addQueryParameter(PROVINCE_ID, stateOid);
		httpService.addQueryParameter(IS_INTERNATIONAL, isInternational);
		// The room choices go out as one comma-joined value, so choices A and B become
		// roompack_choice=A,B.
		httpService.addQueryParameter(ROOM_CHOISES, StringUtils.joinIgnoreBlanks(roomChoices, ","));
		return httpService.execute(new JsonObjectMapperParser<GrossIncomeResponse>(GrossIncomeResponse.class));
	}

	@Override
	protected Server getServer() {

		// Reads the app context on each call rather than keeping a server in a field.
		return HotelsAppModule.get().getHotelsAppContext().getHotelsMobileFulfillmentApiServer();
	}

}
