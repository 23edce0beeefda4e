/*
 * Sends the app's HTTP requests to the Shapi packages server and parses each JSON response into a
 * typed response object. The class is also the SailRequestFactory, so a Link or Form passed in
 * calls back into the create*Request methods below to get its HttpService. Each public call then
 * adds its headers (testing flag, Accept, Accept-Version, sometimes Accept-Detail) and the UPA
 * cookie, and executes with a SailObjectMapperParser for the expected type. Most Accept-Version
 * values are read through ShapiSharedPreferencesUtils, which falls back to the DEFAULT_ constants
 * declared here, while landing calls always send the landing default. The locale sent with
 * searches and landings is built from the current site configuration on every call.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.domain.configuration.SiteConfiguration;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.shapi.AddFlightForm;
import com.ixnerex.packages.domain.shapi.ShapiCartDetailResponse;
import com.ixnerex.packages.domain.shapi.ShapiFlightsResponse;
import com.ixnerex.packages.domain.shapi.ShapiLandingResponse;
import com.ixnerex.packages.domain.shapi.ShapiPackagesAvailabilityResponse;
import com.ixnerex.packages.domain.shapi.ShapiRoomsResponse;
import com.ixnerex.packages.domain.shapi.formsdata.BedSelection;
import com.ixnerex.packages.sail.SailObjectMapperParser;
import com.ixnerex.packages.sail.SailRequest;
import com.ixnerex.packages.sail.SailRequestFactory;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A little big service to connect to Shapi. It performs all HTTP calls.
 */
public class ShapiApiService extends AndroidApiService implements SailRequestFactory {

    private static final String LOCALE = "locale";
    /**
     * Value of the Accept-Detail header, sent by the hotel, rooms, flights and flight-change
     * calls.
     */
    private static final String FLAT = "full";
    private static final String ACCEPT_HEADER = "Accept";
    private static final String ACCEPT_VERSION_HEADER = "Accept-Version";
    private static final String ACCEPT_DETAIL = "Accept-Detail";
    private static final String BACK = "back";
    
    /**
     * Query parameter keys used only by the availability search built in getPackagesAvailability.
     */
    private static final String DESTINATION = "destination";
    private static final String DEPARTURE = "departure";
    private static final String DISTRIBUTION = "distribution";
    private static final String CHECKIN = "checkin";
    private static final String CHECKOUT = "checkout";

    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String BEDS = "beds";
    
    /**
     * Sent with the value "true", and only while packages testing mode is on.
     */
    private static final String TEST_HEADER = "XDESP-TEST";
    
    /**
     * Only getRooms asks for the flat layout; every other call here sends ACCEPT_DEFAULT.
     */
    private static final String ACCEPT_DEFAULT = "application/vnd.sail+json";
    private static final String ACCEPT_ROOMS = "application/vnd.sail+json;layout=flat";
    
    /**
     * Public because ShapiSharedPreferencesUtils returns these when no override is stored; the
     * landing version is used directly and never read from preferences.
     */
    public static final String DEFAULT_ACCEPT_VERSION_RESULTS = "3";
    public static final String DEFAULT_ACCEPT_VERSION_DETAIL = "3";
    public static final String DEFAULT_ACCEPT_VERSION_ROOMS = "2";
    public static final String DEFAULT_ACCEPT_VERSION_FLIGHTS = "2";
    public static final String DEFAULT_ACCEPT_VERSION_LANDING = "3";
    
    /**
     * Relative paths with no leading slash; getUrlSegments turns them into path segments for the
     * new*Service helpers.
     */
    private static final String SHAPI_LANDINGS = "shapi/packages/suggestions";
    private static final String SHAPI_LANDINGS_UNBEATABLE = "shapi/packages/imbatibles";
    private static final String SHAPI_PACKAGES = "shapi/packages";
    
    
    @Override
    protected Server getServer() {
        // Looked up on each call instead of being cached in a field.
        return PackagesAppModule.get().getPackagesAppContext().getShapiApiServer();
    }
    
    /**
     * Not called by executeRoomChange, so room changes never carry the testing header.
     */
    private void addTestingHeaderIfApply(HttpService httpService) {
        if (PackagesAppModule.get().getPackagesAppContext().isPackagesTestingMode()) {
            httpService.addHeader(TEST_HEADER, Boolean.TRUE.toString());
        }
    }
    
    
    /**
     * departure and back are always formatted and sent, while from, destination, checkin and
     * checkout are added only when given. The query is written into a new Link, which the
     * SailRequest overload then executes. Example: to "MAD", no fromId, no checkin, gives
     * "/shapi/packages?departure=...&back=...&distribution=...&to=MAD&locale=..." in HashMap
     * order.
     */
    public ShapiPackagesAvailabilityResponse getPackagesAvailability(String fromId, String destinationId, Date departure, Date back, String distribution, Date checkin, Date checkout, String otherCity) {
       
        Link getAvailabilityLink = new Link();
        
        // A HashMap, so the order of parameters in the query string is not fixed.
        Map<String, String> queryParameters = new HashMap<String, String>();
        queryParameters.put(DEPARTURE, ShoppingDateUtils.formatShapiDate(departure));
        queryParameters.put(BACK, ShoppingDateUtils.formatShapiDate(back));
        
        queryParameters.put(DISTRIBUTION, distribution);
        queryParameters.put(TO, destinationId);
        queryParameters.put(LOCALE, getLocale());
        
        if(StringUtils.isNotEmpty(fromId) ){
            queryParameters.put(FROM, fromId);
        }
        
        if(StringUtils.isNotEmpty(otherCity) ){
            queryParameters.put(DESTINATION, otherCity);
        }
        
        if( checkin != null){
            queryParameters.put(CHECKIN, ShoppingDateUtils.formatShapiDate(checkin));
        }
        
        if( checkout != null){
            queryParameters.put(CHECKOUT, ShoppingDateUtils.formatShapiDate(checkout));
        }
        
        // The leading "/" is needed because createGetRequest drops the first character of the URL
        // before splitting it.
        getAvailabilityLink.setHref("/" + SHAPI_PACKAGES + addQueryParameter(queryParameters));
        
        return getPackagesAvailability(getAvailabilityLink);
    }
    
    /**
     * Keys and values are appended as they are, with no URL encoding, and a null value is written
     * as the text "null". The last character is cut off: {to=MAD} builds "?to=MAD&" and returns
     * "?to=MAD", and an empty map builds "?" and returns "".
     */
    private String addQueryParameter(Map<String, String> queryParameters) {
        StringBuilder result = new StringBuilder();
        
        result.append("?");
        
        for( Map.Entry<String, String> entry : queryParameters.entrySet()){
            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
            result.append("&");
        }
        return result.toString().substring(0, result.length() - 1);
    }

    /**
     * Executes any SailRequest, such as a link taken from an earlier response, using the results
     * Accept-Version.
     */
    public ShapiPackagesAvailabilityResponse getPackagesAvailability(SailRequest getAvailabilityLink) {
        
        HttpService httpService = getAvailabilityLink.getService(this);
        
        addTestingHeaderIfApply(httpService);
        httpService.addHeader(ACCEPT_VERSION_HEADER, ShapiSharedPreferencesUtils.getAcceptVersionResults());
        httpService.addHeader(ACCEPT_HEADER, ACCEPT_DEFAULT);
    
        // The cookie is added after the headers, just before execution, as in every other call
        // here.
        UPACookieHelper.addCookieIfApplyTo(httpService);
        
        return httpService.execute(new SailObjectMapperParser<ShapiPackagesAvailabilityResponse>(ShapiPackagesAvailabilityResponse.class, HttpDebugConfiguration.isHttpLogEnabled()));
    }

    /**
     * Sends the form and reads the full cart detail, using the detail Accept-Version.
     */
    public ShapiCartDetailResponse getHotel(Form form) {
        
        HttpService httpService = form.getService(this);
        
        addTestingHeaderIfApply(httpService);
        httpService.addHeader(ACCEPT_DETAIL, FLAT);
        httpService.addHeader(ACCEPT_VERSION_HEADER, ShapiSharedPreferencesUtils.getAcceptVersionDetail());
        httpService.addHeader(ACCEPT_HEADER, ACCEPT_DEFAULT);
          
        UPACookieHelper.addCookieIfApplyTo(httpService);
        
        return httpService.execute(new SailObjectMapperParser<ShapiCartDetailResponse>(ShapiCartDetailResponse.class, HttpDebugConfiguration.isHttpLogEnabled()));
    }
    
    /**
     * Uses the rooms Accept-Version and the flat-layout Accept type.
     */
    public ShapiRoomsResponse getRooms(Link getRoomsUrlLink){
        HttpService httpService = getRoomsUrlLink.getService(this);
        
        addTestingHeaderIfApply(httpService);
        httpService.addHeader(ACCEPT_DETAIL, FLAT);
        httpService.addHeader(ACCEPT_VERSION_HEADER, ShapiSharedPreferencesUtils.getAcceptVersionRooms());
        httpService.addHeader(ACCEPT_HEADER, ACCEPT_ROOMS);
        
        UPACookieHelper.addCookieIfApplyTo(httpService);

        return httpService.execute(new SailObjectMapperParser<ShapiRoomsResponse>(ShapiRoomsResponse.class, HttpDebugConfiguration.isHttpLogEnabled()));
    }
    
    /**
     * A null or empty bedSelections leaves the form's "beds" input unchanged. Only the cookie and
     * the detail Accept-Version are added, with no testing, Accept or Accept-Detail header.
     */
    public ShapiCartDetailResponse executeRoomChange(Form form, List<BedSelection>bedSelections) {

        if (!Lists.isNullOrEmpty(bedSelections)) {
            // Must happen before getService, because the POST and PUT factory methods copy
            // form.createBody() into the service when they build it.
            form.updateInputValue(BEDS, bedSelections);
        }
        HttpService httpService = form.getService(this);

        UPACookieHelper.addCookieIfApplyTo(httpService);
        
        httpService.addHeader(ACCEPT_VERSION_HEADER, ShapiSharedPreferencesUtils.getAcceptVersionDetail());
        return httpService.execute(new SailObjectMapperParser<ShapiCartDetailResponse>(ShapiCartDetailResponse.class, HttpDebugConfiguration.isHttpLogEnabled()));
    }

    public ShapiFlightsResponse getFlights(Link getFlightsLink){
        HttpService httpService = getFlightsLink.getService(this);
        
        addTestingHeaderIfApply(httpService);
        httpService.addHeader(ACCEPT_DETAIL, FLAT);
        httpService.addHeader(ACCEPT_VERSION_HEADER, ShapiSharedPreferencesUtils.getAcceptVersionFlights());
        httpService.addHeader(ACCEPT_HEADER, ACCEPT_DEFAULT);
        
        UPACookieHelper.addCookieIfApplyTo(httpService);

        return httpService.execute(new SailObjectMapperParser<ShapiFlightsResponse>(ShapiFlightsResponse.class, HttpDebugConfiguration.isHttpLogEnabled()));
    }

    /**
     * Same headers as getHotel, but the request comes from an AddFlightForm and the response is
     * the updated cart.
     */
    public ShapiCartDetailResponse changeFlightInCart(AddFlightForm addFlightForm) {
        HttpService httpService = addFlightForm.getService(this);
        
        addTestingHeaderIfApply(httpService);
        
        httpService.addHeader(ACCEPT_DETAIL, FLAT);
        httpService.addHeader(ACCEPT_VERSION_HEADER, ShapiSharedPreferencesUtils.getAcceptVersionDetail());
        httpService.addHeader(ACCEPT_HEADER, ACCEPT_DEFAULT);
        
        UPACookieHelper.addCookieIfApplyTo(httpService);

        return httpService.execute(new SailObjectMapperParser<ShapiCartDetailResponse>(ShapiCartDetailResponse.class, HttpDebugConfiguration.isHttpLogEnabled()));
    }

    /**
     * Builds a GET to the suggestions path with from and to as query parameters; locale and
     * headers are added in executeLandingService.
     */
    public ShapiLandingResponse getPkgLandings(String from, String to) { 
        HttpService httpService = newGetService(getUrlSegments(SHAPI_LANDINGS));
        httpService.addQueryParameter(FROM, from);
        httpService.addQueryParameter(TO, to);
        return executeLandingService(httpService);
    }
    
    /**
     * Follows a landing link from a response instead of building the path here.
     */
    public ShapiLandingResponse getPkgLandings(Link shapiLandings) {
        HttpService httpService = shapiLandings.getService(this);
        return executeLandingService(httpService);
    }
    
    public ShapiLandingResponse getPkgLandingsUnbeatables() { 
        HttpService httpService = newGetService(getUrlSegments(SHAPI_LANDINGS_UNBEATABLE));
        return executeLandingService(httpService);
    }
    
    public ShapiLandingResponse getPkgLandingsUnbeatables(Link shapiLandingsUnbeatables) {
        HttpService httpService = shapiLandingsUnbeatables.getService(this);
        return executeLandingService(httpService);
    }
    
    /**
     * Shared by all four landing calls, so they send the same headers, cookie and locale
     * parameter.
     */
    private ShapiLandingResponse executeLandingService(HttpService httpService) {
        
        addTestingHeaderIfApply(httpService);
        httpService.addHeader(ACCEPT_HEADER, ACCEPT_DEFAULT);
        // Fixed at the landing default; no stored preference can change it.
        httpService.addHeader(ACCEPT_VERSION_HEADER, DEFAULT_ACCEPT_VERSION_LANDING);
        httpService.addQueryParameter(LOCALE, getLocale());
        
        UPACookieHelper.addCookieIfApplyTo(httpService);
        
        return httpService.execute(new SailObjectMapperParser<ShapiLandingResponse>(ShapiLandingResponse.class, HttpDebugConfiguration.isHttpLogEnabled()));
    }

    /**
     * Creates a get request based on a link
     */
    @Override
    public HttpService createGetRequest(SailRequest link) {
        // The URL must be non-empty, since substring(1) on "" throws, and its first character is
        // expected to be "/". Example: "/shapi/packages?to=MAD" becomes "shapi/packages?to=MAD",
        // then the segments ["shapi", "packages"].
        return newGetService(getUrlSegments(link.getUrl().substring(1)));
    }
    
    /**
     * Creates a post request with the form values
     */
    @Override
    public BodyEnclosingHttpService createPostRequestFromForm(Form form) {
        // The body is built from the form's current input values at this moment.
        BodyEnclosingHttpService service = newPostService(getUrlSegments(form.getUrl().substring(1)));
        service.setBody(form.createBody());
        return service;
    }

    /**
     * Creates a put request with the form values
     */
    @Override
    public BodyEnclosingHttpService createPutRequestFromForm(Form form) {
        BodyEnclosingHttpService service = newPutService(getUrlSegments(form.getUrl().substring(1)));
        service.setBody(form.createBody());
        return service;
    }

    /**
     * Creates a delete request for the form, without a body.
     */
    @Override
    public HttpService createDeleteRequestForm(Form form) {
        // Same URL handling as the other factory methods, with no body set.
        HttpService service = newDeleteService(getUrlSegments(form.getUrl().substring(1)));
        return service;
    }

    // Splits the url, without its query string, into path segments
    private String[] getUrlSegments(String url) {
        // "?" is escaped because split takes a regular expression. Everything after the first "?"
        // is dropped. A leading "/" would give an empty first segment, which is why the callers
        // strip it.
        String withoutQuery = url.split("\\?")[0];
        return withoutQuery.split("/");
    }
    
    /**
     * Builds "language-SITE", for example language "es" and site "ar" give "es-AR".
     */
    private String getLocale() {
        SiteConfiguration siteConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration().getSiteConfiguration();
        String language = siteConfiguration.getLanguage();
        String site = siteConfiguration.getSite();
        
        return language.toLowerCase() + "-" + site.toUpperCase();
    }
    
    /**
     * Runs the form's request with no extra headers, no cookie and no parser, and ignores the
     * result.
     */
    public void executeForm(Form form) {
        form.getService(this).execute();
    }

}
