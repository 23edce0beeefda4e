/*
 * Sends the packages booking calls: starting a checkout, booking a checkout and fetching the risk
 * question form for a trip. Each call builds an HTTP service for a path under
 * "mapi-packages/bookings". It then adds headers chosen from flags in the packages app context,
 * sets a JSON body where needed, executes the request and parses the JSON reply into a domain
 * type. getServer() picks the host from the app context's configured PackagesApiServer. The mock
 * service maps URL segments to local JSON files.
 */
package com.ixnerex.packages.api;

import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.CartStartCheckoutResponse;
import com.ixnerex.packages.domain.booking.PackagesBookingDefinition;
import com.ixnerex.packages.domain.booking.PackagesBookingResponse;
import com.ixnerex.packages.domain.booking.PackagesStartCheckoutData;
import com.ixnerex.packages.domain.booking.risk.PackagesRiskQuestionResponse;

import java.util.List;

public class PackagesApiService extends AndroidApiService {

    private static final String               MAPI_PACKAGES                       = "mapi-packages";

    private static final String               BOOKING   = "bookings" ;
    private static final String FORM_DESCRIPTION = "form-description";

    private static final String TEST_HEADER = "XDESP-TEST";
    private static final String FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE = "XDESP-MOCK-FLIGHT-BOOK";
    private static final String FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE = "XDESP-MOCK-HOTEL-BOOK";
    private static final String FORCED_PACKAGE_RISK_BOOKING_RESPONSE = "XDESP-MOCK-RISK-RESULT";
    private static final String FORCED_RESPONSE_OK = "OK";
    private static final String ITEMS = "items";

    /**
     * 1000 * 60 * 5 = 300000, passed only to the booking call's read timeout.
     */
    private static final Integer             BOOKING_TIMEOUT                     = 1000 * 60 * 5;

    /**
     * Adds the XDESP-TEST header set to "true" only while the app context reports packages testing
     * mode. Both POST calls use it, and the risk question GET does not.
     */
    private void addTestingHeaderIfApply(HttpService httpService) {
        if (PackagesAppModule.get().getPackagesAppContext().isPackagesTestingMode()) {
            httpService.addHeader(TEST_HEADER, Boolean.TRUE.toString());
        }
    }

    /**
     * Posts productId and threatMetrixSessionId to "mapi-packages/bookings". The request carries
     * the UPA URL header, the UPA cookie when one applies, and the checkout user info header, and
     * the reply is parsed into a CartStartCheckoutResponse.
     */
    public CartStartCheckoutResponse startCheckout(String productId, String threatMetrixSessionId) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_PACKAGES, BOOKING);

        addTestingHeaderIfApply(httpService);

        // In testing mode both forced-response headers are always "OK", and the configured forced
        // values are ignored. Outside testing mode each configured value is sent only when it is
        // non-blank, so a null or whitespace setting adds no header.
        if (PackagesAppModule.get().getPackagesAppContext().isPackagesTestingMode()) {
            httpService.addHeader(FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE, FORCED_RESPONSE_OK);
            httpService.addHeader(FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE, FORCED_RESPONSE_OK);
        } else {
            String responseType = PackagesAppModule.get().getPackagesAppContext().getForcedPackageFlightBookingResponse();
            if (StringUtils.isNotBlank(responseType)) {
                httpService.addHeader(FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE, responseType);
            }

            responseType = PackagesAppModule.get().getPackagesAppContext().getForcedPackageHotelBookingResponse();

            if (StringUtils.isNotBlank(responseType)) {
                httpService.addHeader(FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE, responseType);
            }
        }
        httpService.setBody(JsonMarshaller.marshall(new PackagesStartCheckoutData(productId, threatMetrixSessionId)));

        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);

        UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);

        CartStartCheckoutResponse cartStartCheckoutResponse = httpService.execute(new JsonObjectMapperParser<CartStartCheckoutResponse>(CartStartCheckoutResponse.class));
        return cartStartCheckoutResponse;
    }

    /**
     * Posts the booking definition to "mapi-packages/bookings/{checkoutId}" with a longer read
     * timeout and parses the reply into a PackagesBookingResponse.
     */
    public PackagesBookingResponse bookPackage(String checkoutId, PackagesBookingDefinition packagesBookingDefinition) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_PACKAGES, BOOKING, checkoutId);

        addTestingHeaderIfApply(httpService);

        String forcedResponse = PackagesAppModule.get().getPackagesAppContext().getForcedPackageBookingResponse();
        String forcedRiskResponse = PackagesAppModule.get().getPackagesAppContext().getForcedPackagesRiskResponse();

        // A forced booking response selects the XDESP-ONLINE-COLLECT value. For example,
        // "CC_FIX_HOTEL" sends NOT_LOCKED_FIX plus the three OK headers from addFixCcCommonHeader.
        // An unrecognised value adds no collect header but still reaches the risk step below.
        if (forcedResponse != null) {
            switch (forcedResponse){
                case "CC_NEW_FLIGHT":
                    httpService.addHeader("XDESP-ONLINE-COLLECT", "NEW_NOT_LOCKED");
                    break;
                case "CC_FIX_FLIGHT":
                    httpService.addHeader("XDESP-ONLINE-COLLECT", "FIX_NOT_LOCKED");
                    addFixCcCommonHeader(httpService);
                    break;
                case "CC_FIX_HOTEL":
                    httpService.addHeader("XDESP-ONLINE-COLLECT", "NOT_LOCKED_FIX");
                    addFixCcCommonHeader(httpService);
                    break;
                case "CC_NEW_HOTEL":
                    httpService.addHeader("XDESP-ONLINE-COLLECT", "NOT_LOCKED_NEW");
                default:
                    break;
            }

            // Once a forced booking response is set, the risk header is always sent and defaults
            // to "ACCEPT". Without a forced booking response, the risk header appears only if a
            // forced risk value exists, and with neither value set no risk header is added.
            if(forcedRiskResponse != null){
                httpService.addHeader(FORCED_PACKAGE_RISK_BOOKING_RESPONSE, forcedRiskResponse);
            } else {
                httpService.addHeader(FORCED_PACKAGE_RISK_BOOKING_RESPONSE, "ACCEPT");
            }

        } else if (forcedRiskResponse != null) {
            httpService.addHeader(FORCED_PACKAGE_RISK_BOOKING_RESPONSE, forcedRiskResponse);
        }

        httpService.setBody(JsonMarshaller.marshall(packagesBookingDefinition));
        httpService.setReadTimeout(BOOKING_TIMEOUT);

        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);

        return httpService.execute(new JsonObjectMapperParser<PackagesBookingResponse>(PackagesBookingResponse.class));
    }

    /**
     * Sets the flight, hotel and DS booking headers to "OK". Only the two CC_FIX cases call this.
     */
    private void addFixCcCommonHeader(BodyEnclosingHttpService httpService) {
        httpService.addHeader("XDESP-MOCK-FLIGHT-BOOK", "OK");
        httpService.addHeader("XDESP-MOCK-HOTEL-BOOK", "OK");
        httpService.addHeader("XDESP-MOCK-DS-BOOK", "OK");
    }

    /**
     * GETs "mapi-packages/bookings/{tripId}/form-description". It adds none of the testing, forced
     * or UPA headers that the POST calls add.
     */
    public PackagesRiskQuestionResponse getPackagesRiskQuestions(String tripId) {
        HttpService httpService = newGetService(MAPI_PACKAGES, BOOKING, tripId, FORM_DESCRIPTION);
        return httpService.execute(new JsonObjectMapperParser<PackagesRiskQuestionResponse>(PackagesRiskQuestionResponse.class));
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
        // The mock service reuses the global mock sleep duration and remaps some paths to bundled
        // JSON files.
        return new JsonMockHttpService(urlSegments) {
            @Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                return HttpDebugConfiguration.getHttpMockSleepDuration();
            }
            @Override
            protected String generateMockFilePath(List<Object> urlSegments) {
                String relativePath = super.generateMockFilePath(urlSegments);
                // The checks are substring tests on the generated path, and "items" is tested
                // before "bookings". Traced for the calls above: startCheckout has 2 segments and
                // keeps the default path, bookPackage has 3 and gets
                // mapi-packages_bookings_ok.json, and the risk form has 4 and keeps the default
                // path.
                if (relativePath.contains(ITEMS)) {
                    if (urlSegments.size() == 2) {
                        relativePath = "mocks/json/packages_items.json";
                    } else {
                        relativePath = "mocks/json/packages_detail.json";
                    }
                } else if (relativePath.contains(BOOKING)) {
                    if (urlSegments.size() == 3) {
                        relativePath = "mocks/json/mapi-packages_bookings_ok.json";
                    }
                }
                return relativePath;
            }

            // Returns null for every test case, so no suffix varies the mock file.
            @Override
            protected String getSuffix(String testCase) {
                return null;
            }
        };
    }

    @Override
    protected Server getServer() {
        return PackagesAppModule.get().getPackagesAppContext().getPackagesApiServer();
    }
}
