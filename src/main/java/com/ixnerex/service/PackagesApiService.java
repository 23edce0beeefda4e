/*
 * Client for the packages endpoints under the mapi-packages path: cluster search by month or by
 * exact dates, package detail, daily deals, starting a checkout, booking a trip and reading its
 * risk questions. Checkout and booking share the bookings segment, with booking and risk questions
 * keyed by a trip id in the path. Mocking follows the application context's flag; when it is on,
 * the anonymous JsonMockHttpService picks a local JSON file from the URL segments. Override
 * headers for booking and risk outcomes are attached only in startCheckout.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.packages.PackagesBookingResponse;
import com.ixnerex.domain.packages.PackagesClustersResponse;
import com.ixnerex.domain.packages.PackagesDailyDeal;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.PackagesStartCheckoutData;
import com.ixnerex.domain.packages.PackagesStartCheckoutResponse;
import com.ixnerex.domain.packages.risk.PackagesRiskQuestionResponse;
import com.ixnerex.usecase.booking.packages.PackagesBookingDefinition;
import com.ixnerex.util.DateUtils;

import java.util.Date;
import java.util.List;

public class PackagesApiService extends AndroidApiService {

	private static final String MAPI_PACKAGES = "mapi-packages";
	private static final String ITEMS = "items";
	private static final String DEALS = "deals";
	private static final String BOOKING = "bookings";
	private static final String FORM_DESCRIPTION = "form-description";
	/**
	 * Passed unchanged to setConnectionTimeout and used only by bookPackage; the other calls keep
	 * whatever timeout the base service sets.
	 */
	private static final Integer BOOKING_TIMEOUT = 120000;

	/**
	 * Header names that ask the server to force a booking outcome; startCheckout sets them from
	 * testing mode or configured values.
	 */
	private static final String FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE = "XDESP-MOCK-HOTEL-BOOK";
	private static final String FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE = "XDESP-MOCK-FLIGHT-BOOK";

	/**
	 * Month-level search: selectedMonthAndYear is sent as given in "departing", with no formatting
	 * done here.
	 */
	public PackagesClustersResponse getPackagesClustersResponse(String fromId, String destinationId, String selectedMonthAndYear, String distribution) {
		HttpService webservice = newGetService(MAPI_PACKAGES, ITEMS);
		webservice.addQueryParameter("from", fromId);
		webservice.addQueryParameter("to", destinationId);
		webservice.addQueryParameter("departing", selectedMonthAndYear);
		webservice.addQueryParameter("distribution", distribution);
		PackagesClustersResponse response = webservice.execute(new JsonObjectMapperParser<PackagesClustersResponse>(PackagesClustersResponse.class));
		return response;
	}

	/**
	 * Exact-date variant: both dates are formatted by DateUtils.formatPackageItemDate and sent as
	 * exact_departing and exact_returning instead of departing.
	 */
	public PackagesClustersResponse getPackagesClustersResponseForExactDates(String fromId, String destinationId, Date checkin, Date checkout, String distribution) {
		HttpService webservice = newGetService(MAPI_PACKAGES, ITEMS);
		webservice.addQueryParameter("from", fromId);
		webservice.addQueryParameter("to", destinationId);
		webservice.addQueryParameter("exact_departing", DateUtils.formatPackageItemDate(checkin));
		webservice.addQueryParameter("exact_returning", DateUtils.formatPackageItemDate(checkout));
		webservice.addQueryParameter("distribution", distribution);

		PackagesClustersResponse response = webservice.execute(new JsonObjectMapperParser<PackagesClustersResponse>(PackagesClustersResponse.class));
		return response;
	}
	
	/**
	 * packageId becomes a third path segment, which is what the mock path logic uses to tell a
	 * detail request from a search.
	 */
	public PackagesDetail getPackagesDetail(String packageId, String clusterId, String searchHash){
		HttpService webService = newGetService(MAPI_PACKAGES, ITEMS, packageId);
		webService.addQueryParameter("cluster_id", clusterId);
		webService.addQueryParameter("search_hash", searchHash);

		PackagesDetail packagesDetail = webService.execute(new JsonObjectMapperParser<PackagesDetail>(PackagesDetail.class));
		return packagesDetail;
	}
	
	/**
	 * Returns the parsed JSON array directly, with no wrapper object.
	 */
	public List<PackagesDailyDeal> getPackagesDailyDeal(String from){
		HttpService webService = newGetService(MAPI_PACKAGES, DEALS);
		webService.addQueryParameter("from", from);
		
		return webService.execute(new JsonArrayMapperParser<PackagesDailyDeal>(PackagesDailyDeal.class));
	}
	
	/**
	 * Starts a checkout for the product; the session id argument travels in the JSON body together
	 * with productId.
	 */
	public PackagesStartCheckoutResponse startCheckout(String productId, String threatMetrixSessionId){
		BodyEnclosingHttpService webService = newPostService(MAPI_PACKAGES, BOOKING);

		// In testing mode both forced booking headers are set to OK, and any configured forced
		// values are ignored.
		if(AndroidApplication.get().getDespegarApplicationContext().isTestingMode()){
			webService.addHeader(FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE, "OK");
			webService.addHeader(FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE, "OK");
		} else {
			// Outside testing mode each header is added only when its configured value is not
			// blank, so blank settings send nothing.
			String forcedResponse = AndroidApplication.get().getDespegarApplicationContext().getForcedPackageFlightBookingResponse();
			if(StringUtils.isNotBlank(forcedResponse)){
				webService.addHeader(FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE, forcedResponse);
			}
			forcedResponse = AndroidApplication.get().getDespegarApplicationContext().getForcedPackageHotelBookingResponse();
			if(StringUtils.isNotBlank(forcedResponse)){
				webService.addHeader(FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE, forcedResponse);
			}
		}

		// The risk override header is handled outside the testing branch, so it applies in both
		// modes, again only when not blank.
		String forcedRiskResponse = AndroidApplication.get().getDespegarApplicationContext().getForcedPackagesRiskResponse();
		if (StringUtils.isNotBlank(forcedRiskResponse)) {
			webService.addHeader("XDESP-MOCK-RISK-RESULT", forcedRiskResponse);
		}

		webService.setBody(JsonMarshaller.marshall(new PackagesStartCheckoutData(productId, threatMetrixSessionId)));
		return webService.execute(new JsonObjectMapperParser<PackagesStartCheckoutResponse>(PackagesStartCheckoutResponse.class));
	}

	/**
	 * tripId follows the bookings segment in the path; the booking definition is marshalled as the
	 * JSON body.
	 */
	public PackagesBookingResponse bookPackage(String tripId, PackagesBookingDefinition packagesBookingDefinition) {
		BodyEnclosingHttpService webservice = newPostService(MAPI_PACKAGES, BOOKING, tripId);
		webservice.setBody(JsonMarshaller.marshall(packagesBookingDefinition));
		webservice.setConnectionTimeout(BOOKING_TIMEOUT);
		return webservice.execute(new JsonObjectMapperParser<PackagesBookingResponse>(PackagesBookingResponse.class));
	}

	/**
	 * Builds the path bookings/{tripId}/form-description under mapi-packages.
	 */
	public PackagesRiskQuestionResponse getPackagesRiskQuestions(String tripId) {
		HttpService webService = newGetService(MAPI_PACKAGES, BOOKING, tripId, FORM_DESCRIPTION);
		return webService.execute(new JsonObjectMapperParser<PackagesRiskQuestionResponse>(PackagesRiskQuestionResponse.class));
	}

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		return new JsonMockHttpService(urlSegments) {
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				// The simulated delay is read from the application context on each mocked call.
				return AndroidApplication.get().getDespegarApplicationContext().getHttpMockSleepDuration();
			}
			
			@Override
			protected String generateMockFilePath(List<Object> urlSegments) {
				// Example: segments [mapi-packages, items] (size 2) map to packages_items.json,
				// and [mapi-packages, items, 123] to packages_detail.json. [mapi-packages,
				// bookings, tripId] (size 3) maps to mapi-packages_bookings_ok.json.
				// startCheckout's two booking segments and the risk call's four keep the default
				// path.
				String path = super.generateMockFilePath(urlSegments);
				// contains is a substring test on the whole generated path, not an exact segment
				// match.
				if (path.contains(ITEMS)) {
					if (urlSegments.size() == 2) {
						path = "mocks/json/packages_items.json";
					} else {
						path = "mocks/json/packages_detail.json";
					}
				}
				else if (path.contains(BOOKING) && urlSegments.size() == 3) {
					path = "mocks/json/mapi-packages_bookings_ok.json";
				}
				return path;
			};
			
			@Override
			protected String getSuffix(String path) {
				return null;
			}
		};
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		// The mock flag is read from the application context on each call, so it can change at
		// runtime.
		return AndroidApplication.get().getDespegarApplicationContext().isHttpMockEnabled();
	}

	@Override
	protected Server getServer() {
		return AndroidApplication.get().getDespegarApplicationContext().getMobileApiServer();
	}

}
