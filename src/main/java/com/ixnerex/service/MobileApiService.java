/*
 * Client for the mobile API server. Each public method builds one HTTP request with the inherited
 * factories (newGetService, newPostService, newPutService, newDeleteService, newCachedGetService),
 * joining the segment constants below into a path. It adds query parameters, headers or a JSON
 * body made by JsonMarshaller, then executes with a JSON parser that maps the reply onto domain
 * objects. The server address and mock mode come from the application context. The mock override
 * redirects car requests to fixed files. Account-scoped calls go through executeSafe, which
 * refreshes the session token through sendAutologin when the stored expiry has passed, and retries
 * once on an authorization error.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.android.dpns.Device;
import com.ixnerex.android.dpns.DpnsBooking;
import com.ixnerex.android.service.AbstractWishlistResponse;
import com.ixnerex.account.service.params.AddAssociatedEmailParams;
import com.ixnerex.android.service.AssociatedEmailResponse;
import com.ixnerex.android.service.ChangePasswordParms;
import com.ixnerex.android.service.FlightWishlistItemResponse;
import com.ixnerex.android.service.HotelWishlistItemResponse;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.shopping.cache.ShoppingCache;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.ExperimentTest;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.account.repository.sqlite.CountryColumns;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.cars.domain.CarRental;
import com.ixnerex.domain.car.CategoryClusterResponse;
import com.ixnerex.domain.car.CheckoutSession;
import com.ixnerex.domain.car.StartCheckoutContext;
import com.ixnerex.domain.car.booking.CarBookingResponse;
import com.ixnerex.domain.car.booking.formfilled.CarFormFilledData;
import com.ixnerex.domain.car.booking.formfilled.CarNewCardFilledData;
import com.ixnerex.domain.car.booking.formfilled.PaymentData;
import com.ixnerex.domain.car.risk.CarRiskQuestionDefinition;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.RoadTripResponse;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.CancelReservationResponse;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.mydespegar.alerts.PriceAlertServiceResponse;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.domain.mydespegar.user.DespegarRegisterParams;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.PhoneType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.promotions.DiscountValidationData;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.service.mobile.VegasMobileApiHeadersAppender;
import com.ixnerex.checkout.service.response.DiscountValidationResponse;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.shopping.domain.response.NearestAirportResponse;
import com.ixnerex.service.response.SelfServiceHotelResponse;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

/** Metodos para conectarse al server MobileApi. */
public class MobileApiService extends AndroidApiService {

    /**
     * Header that carries the level-two session token on account-scoped calls; executeSafe adds it
     * again with a fresh token after a re-login.
     */
    private static final String X_SESSION_TOKEN = "X-SESSION-TOKEN";
    /**
     * Sent inside every login body (Facebook, Google and password) as the third constructor
     * argument of the params object, so each login asks for the same token level that the session
     * header later carries.
     */
    private static final String TOKEN_LVL_TWO = "TOKEN_LVL_TWO";
    /**
     * Path segments and query parameter names; a request path is these values in the exact order
     * they are passed to the service factory.
     */
    private static final String CITIES = "cities";
    private static final String NETWORKS = "networks";
    private static final String GOOGLE = "google";
    private static final String FACEBOOK = "facebook";
    private static final String DESPEGAR = "despegar";
    private static final String REGISTER = "register";
    private static final String LOGIN = "login";
    private static final String PASSWORD = "password";
    private static final String RECOVER = "recover";
    private static final String USERS = "users";
    private static final String PROFILE = "profile";
    private static final String EMAILS = "emails";
    private static final String CONFIRM = "confirm";
    private static final String PHONES = "phones";
    private static final String PASSENGERS = "passengers";
    private static final String ALERTS = "alerts";
    /**
     * The mapi-* values are always the first path segment and select the server-side module a
     * request is routed to.
     */
    private static final String MAPI_CROSS = "mapi-cross";
    private static final String MAPI_FLIGHTS = "mapi-flights";
    private static final String AUTOCOMPLETE = "autocomplete";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String CAR_PROVIDER = "providers";
    private static final String MAPI_CARS = "mapi-cars";
    private static final String AIRLINES = "airlines";
    private static final String HASH = "hash";
    /**
     * Wishlist calls nest this under users/{userId}; checkstatus, an item id or nothing follows
     * it, depending on the operation.
     */
    private static final String WISHLIST_ITEMS = "wishlistitems";
    private static final String CHECKSTATUS = "checkstatus";
    private static final String RADIUS = "radius";
    private static final String VALIDITY = "validity";
    private static final String MAPI_COUPONS = "mapi-coupons";
    private static final String MAPI_SOCIAL = "mapi-social";
    private static final String MAPI_SUBSCRIPTIONS = "mapi-subscriptions";
    /**
     * Header sent only by addAlert, and only while the application context reports testing mode.
     */
    private static final String WITH_FAKE_MATCH = "WITH-FAKE-MATCH";
    private static final String WISHLIST_OFFSET = "offset";
    private static final String WISHLIST_LIMIT = "limit";
    private static final String ID = "id";
    private static final String AVAILABILITY = "availability";
    private static final String DESCRIPTION = "description";

    private static final String PRODUCT_TYPE = "product_type";
    /**
     * The only public constant here; the others are used only inside this class.
     */
    public static final String PRODUCT_TYPES = "product_types";
    private static final String AFTER = "after";
    private static final String DOCUMENT_TYPES = "document-types";
    private static final String START = "start";
    private static final String CHECKOUT = "checkout";
    private static final String FORM_FILLED = "formFilled";
    private static final String QUESTION_FILLED = "questionFilled";
    /**
     * The six pick_up_ and drop_off_ names are the query parameters of the car availability search
     * in getCarsGroupedByCategory.
     */
    private static final String PICK_UP_TYPE = "pick_up_type";
    private static final String PICK_UP_DATE = "pick_up_date";
    private static final String PICK_UP_CODE = "pick_up_code";
    private static final String DROP_OFF_TYPE = "drop_off_type";
    private static final String DROP_OFF_DATE = "drop_off_date";
    private static final String DROP_OFF_CODE = "drop_off_code";
    private static final String LONG_WEEKEND = "long_weekend";
    private static final String CARD_FILLED = "cardFilled";
    private static final String ROADTRIPS = "roadtrips";
    private static final String CHANGE = "change";
    private static final String MAPI_VEGAS = "vegas";
    private static final String MAPI_HOTELS = "mapi-hotels";
    private static final String TRANSACTIONS = "transactions";

    /**
     * Module segment for the two push-notification calls, enableDevice and registerBooking.
     */
    private static final String MAPI_DPNS = "push-notifications";

    /**
     * Segment of addPersonalInfo, which unlike addTraveller has no create/update branch.
     */
    private static final String PERSONAL_INFO = "personalInfo";

    /**
     * Sent as city_result in getCities to cap how many cities the server returns.
     */
    private static final int CITIES_AUTOCOMPLETE_LIMIT = 20;

    /**
     * Used only by bookCar, whose form-filled booking step gets this connection timeout instead of
     * the default.
     */
    private static final Integer BOOKING_TIMEOUT = 120_000;

    /**
     * Registers the device for push notifications with a PUT of the marshalled device. No session
     * header is added and executeSafe is not used, so no token refresh happens here; the reply
     * body is not parsed.
     */
    public void enableDevice(final Device device) {
        BodyEnclosingHttpService webservice = newPutService(MAPI_DPNS, USERS);
        webservice.setBody(JsonMarshaller.marshall(device));
        webservice.execute();
    }

    /**
     * Posts the booking to the push-notification module's bookings endpoint; like enableDevice it
     * carries no session token and ignores the reply body.
     */
    public void registerBooking(final DpnsBooking dpnsBooking) {
        BodyEnclosingHttpService webservice = newPostService(MAPI_DPNS, "bookings");
        webservice.setBody(JsonMarshaller.marshall(dpnsBooking));
        webservice.execute();
    }

    /**
     * Asks mapi-coupons/{couponId}/validity over SSL with beneficiary, total, currency, quotation
     * and products. Nothing is parsed or returned, so the caller learns only whether execute
     * completes.
     */
    public void validateDiscount(final DiscountValidationData discountData) {
        HttpService webservice = newGetService(MAPI_COUPONS, discountData.getCuponId(), VALIDITY);
        webservice.setSsl(true);
        webservice.addQueryParameter("beneficiary", discountData.getBeneficiary());
        webservice.addQueryParameter("total_amount", discountData.getTotalAmount());
        webservice.addQueryParameter("currency", discountData.getCurrency());
        webservice.addQueryParameter("quotation", discountData.getQuotation());
        webservice.addQueryParameter("products", discountData.getProduct());
        webservice.execute();
    }

    /**
     * Same coupon lookup as validateDiscount but without the validity segment and without the
     * beneficiary parameter, and the reply is parsed into a DiscountValidationResponse for the
     * caller to inspect.
     */
    public DiscountValidationResponse validateManualDiscount(final DiscountValidationData discountData) {
        HttpService webservice = newGetService(MAPI_COUPONS, discountData.getCuponId());
        webservice.setSsl(true);
        webservice.addQueryParameter("total_amount", discountData.getTotalAmount());
        webservice.addQueryParameter("currency", discountData.getCurrency());
        webservice.addQueryParameter("quotation", discountData.getQuotation());
        webservice.addQueryParameter("products", discountData.getProduct());
        return webservice.execute(new JsonObjectMapperParser<DiscountValidationResponse>(DiscountValidationResponse.class));
    }

    /**
     * Posts the item to the user's wishlist with the user's stored level-two token. executeSafe
     * may replace that token after a re-login, and returns the id the server assigned.
     */
    public WishListItemId addItemToWishList(final ItemToAddToWishList itemToAdd, final User user) {
        BodyEnclosingHttpService webservice = newPostService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS);
        webservice.addHeader(X_SESSION_TOKEN, user.getLoginCredentials().getTokenLevelTwo());
        webservice.setBody(JsonMarshaller.marshall(itemToAdd));
        return executeSafe(webservice, new JsonObjectMapperParser<WishListItemId>(WishListItemId.class));
    }

    /**
     * Deletes users/{userId}/wishlistitems/{itemId}; the item id is the last path segment, and the
     * call refreshes and retries through executeSafe.
     */
    public void deleteFromWishList(final String whishListItemId, final User user) {
        HttpService webservice = newDeleteService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS, whishListItemId);
        webservice.addHeader(X_SESSION_TOKEN, user.getLoginCredentials().getTokenLevelTwo());
        executeSafe(webservice);
    }

    /**
     * Asks wishlistitems/checkstatus whether the product with this id and product type is already
     * saved. The product type is sent by its product name, not its enum name.
     */
    public WishListItemId getWishListStatus(final ProductType productType, final String id, final User user) {
        HttpService webservice = newGetService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS, CHECKSTATUS);
        webservice.addHeader(X_SESSION_TOKEN, user.getLoginCredentials().getTokenLevelTwo());
        webservice.addQueryParameter(ID, id);
        webservice.addQueryParameter(PRODUCT_TYPE, productType.getProductName());
        return executeSafe(webservice, new JsonObjectMapperParser<WishListItemId>(WishListItemId.class));
    }

    /**
     * Fetches one page of the wishlist. Caller filters go first, then limit and offset. Each reply
     * is unwrapped by product type: HOTEL and FLIGHT entries are cast to their concrete response
     * class, and any other type is dropped. A page of three entries (hotel, flight, car) therefore
     * yields two products, so the list can be shorter than the limit.
     */
    public List<AbstractWishlistProduct> getWishlistProductList(final User user, final List<NameValuePair> params,
            final Integer wishlishLimit, final Integer wishlishOffset) {
        HttpService webservice = newGetService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS);
        webservice.addHeader(X_SESSION_TOKEN, user.getLoginCredentials().getTokenLevelTwo());
        for (NameValuePair nameValuePair : params) {
            webservice.addQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
        }
        webservice.addQueryParameter(WISHLIST_LIMIT, wishlishLimit);
        webservice.addQueryParameter(WISHLIST_OFFSET, wishlishOffset);
        List<AbstractWishlistResponse> abstractWishlistResponseList =
                executeSafe(webservice, new JsonArrayMapperParser<AbstractWishlistResponse>(AbstractWishlistResponse.class));
        List<AbstractWishlistProduct> abstractWishlistProductList = Lists.newArrayList();
        for (AbstractWishlistResponse abstractWishlistResponse : abstractWishlistResponseList) {
            ProductType produtcType = abstractWishlistResponse.getProductType();
            switch (produtcType) {
                case HOTEL:
                    abstractWishlistProductList.add(((HotelWishlistItemResponse) abstractWishlistResponse).getHotelWishlistProduct());
                    break;
                case FLIGHT:
                    abstractWishlistProductList.add(((FlightWishlistItemResponse) abstractWishlistResponse).getFlightWishlistProduct());
                    break;
                default:
                    break;
            }
        }
        return abstractWishlistProductList;
    }

    /**
     * Finds the airport closest to the given coordinates via mapi-cross/airports/closest; the
     * coordinates are passed through as strings, without parsing.
     */
    public NearestAirportResponse getNearestAirport(final String latitude, final String longitude) {
        HttpService webservice = newGetService(MAPI_CROSS, "airports", "closest");
        webservice.addQueryParameter(LATITUDE, latitude);
        webservice.addQueryParameter(LONGITUDE, longitude);
        return webservice.execute(new JsonObjectMapperParser<NearestAirportResponse>(NearestAirportResponse.class));
    }

    /**
     * City or place suggestions for a product. Input is cleaned first, and under three characters
     * it returns an empty list without any request. Exactly three characters are served from cache
     * while the remote is refreshed in the background, with no TTL. Longer input uses cache-first
     * with a one-hour TTL. "rom" takes the first branch and "roma" the second. Results are cached
     * in the shopping AUTOCOMPLETE region under mapi-cross/autocomplete/{productTypeName}.
     */
    public List<AutocompleteItem> getAutocomplete(final String search, final ProductType productType, final boolean citiesOnly) {
        List<AutocompleteItem> response;
        String sanitizedInput = Sanitizer.plainStringWithoutExtraSpaces(search);
        // The length check runs on the sanitized string, so extra spaces inside the input do not
        // count toward the three characters.
        if (sanitizedInput != null && sanitizedInput.length() >= 3) {
            CachingStrategy cachingStrategy = CachingStrategy.CACHE_FIRST_ASYNCH_REMOTE;
            Long timeToLive = null;
            if (sanitizedInput.length() > 3) {
                cachingStrategy = CachingStrategy.CACHE_FIRST;
                // one hour
                timeToLive = 3600000L;
            }
            HttpService webservice =
                    newCachedGetService(ShoppingCache.AUTOCOMPLETE, cachingStrategy, timeToLive, MAPI_CROSS, AUTOCOMPLETE,
                            productType.getName());
            webservice.addQueryParameter("search", sanitizedInput);
            // When citiesOnly is set, type=city narrows the server results to cities; otherwise
            // the type parameter is not sent.
            if (citiesOnly) {
                webservice.addQueryParameter("type", "city");
            }
            response = webservice.execute(new JsonArrayMapperParser<AutocompleteItem>(AutocompleteItem.class));
            // Items the app cannot handle are removed after parsing, so even a cached reply is
            // filtered on every call.
            response = excludeNotSupportedTypes(response);
        } else {
            response = new ArrayList<AutocompleteItem>();
        }
        return response;
    }

    /**
     * Keeps only items whose isSupported is true. A null or empty list is returned as the same
     * instance, so a null reply stays null; otherwise a new list is built.
     */
    private List<AutocompleteItem> excludeNotSupportedTypes(final List<AutocompleteItem> unfilteredList) {
        List<AutocompleteItem> filteredList = unfilteredList;
        if (unfilteredList != null && unfilteredList.size() > 0) {
            filteredList = new ArrayList<AutocompleteItem>();
            for (AutocompleteItem item : unfilteredList) {
                if (item.isSupported()) {
                    filteredList.add(item);
                }
            }
        }
        return filteredList;
    }

    /**
     * City search inside a country, with the country code upper-cased into the path and the
     * cleaned search text as the last segment. Short input (under three characters) returns an
     * empty ArrayList without a request. The state filter is sent only when not blank. On success
     * the list comes from Arrays.asList, so it is fixed-size and callers cannot add or remove
     * items.
     */
    public List<CityMapi> getCities(final String countryCode, final String stateId, final String searchString) {
        List<CityMapi> response;
        String sanitizedSearchString = Sanitizer.plainStringWithoutExtraSpaces(searchString);
        if (sanitizedSearchString != null && sanitizedSearchString.length() >= 3) {
            HttpService webservice = newGetService(MAPI_CROSS, AUTOCOMPLETE, countryCode.toUpperCase(), sanitizedSearchString);
            if (StringUtils.isNotBlank(stateId)) {
                webservice.addQueryParameter("administrative_division_id", stateId);
            }
            webservice.addQueryParameter("city_result", CITIES_AUTOCOMPLETE_LIMIT);
            response = Arrays.asList(webservice.execute(new JsonObjectMapperParser<CityMapi[]>(CityMapi[].class)));
        } else {
            response = new ArrayList<CityMapi>();
        }
        return response;
    }

    /**
     * Document types from mapi-cross, cached in the core CONFIGURATION region with no TTL; the
     * caller chooses whether cache or remote wins.
     */
    public List<DocumentType> getDocumentTypes(final CachingStrategy cachingStrategy) {
        HttpService webservice =
                newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, DOCUMENT_TYPES);
        List<DocumentType> response = webservice.execute(new JsonArrayMapperParser<DocumentType>(DocumentType.class));
        return response;
    }

    /**
     * Looks up several cities at once. The codes are joined with commas into the ids parameter,
     * and joinIgnoreBlanks skips blank codes.
     */
    public List<CityMapi> getCitiesByIATA(final Set<String> cityIataList) {
        HttpService webservice = newGetService(MAPI_CROSS, CITIES);
        webservice.addQueryParameter("ids", StringUtils.joinIgnoreBlanks(cityIataList, ","));
        List<CityMapi> cities = webservice.execute(new JsonArrayMapperParser<CityMapi>(CityMapi.class));
        return cities;
    }

    /**
     * Resolves an airline by its free-text description through the flights module; the first
     * segment is the only difference from getCarRentalByDescription.
     */
    public Airline getAirlineByDescription(final String airlineDescription) {
        final HttpService webservice = newGetService(MAPI_FLIGHTS, AIRLINES);

        webservice.addQueryParameter(DESCRIPTION, airlineDescription);

        final Airline airline = webservice.execute(new JsonObjectMapperParser<Airline>(Airline.class));
        return airline;
    }

    /**
     * Resolves a car rental provider by description through mapi-cars/providers.
     */
    public CarRental getCarRentalByDescription(final String carRentalDescription) {
        final HttpService webservice = newGetService(MAPI_CARS, CAR_PROVIDER);

        webservice.addQueryParameter(DESCRIPTION, carRentalDescription);

        final CarRental carRental = webservice.execute(new JsonObjectMapperParser<CarRental>(CarRental.class));
        return carRental;
    }

    /**
     * Mock service used when isHttpMockEnabled is true. It answers from JSON files instead of the
     * server, sleeps for the delay configured in the application context, rewrites car paths to
     * fixed files and picks a suffix for the car booking response.
     */
    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(final Object... urlSegments) {
        return new JsonMockHttpService(urlSegments) {

            @Override
            protected Integer getHttpMockSleepDuration(final Object... urlSegments) {
                final AndroidApplication app = AndroidApplication.get();
                return app.getDespegarApplicationContext().getHttpMockSleepDuration();
            }

            @Override
            protected String generateMockFilePath(final List<Object> pathSegments) {
                String path = super.generateMockFilePath(pathSegments);
                // Only paths in the car module are rewritten; every other mock path stays as the
                // parent class built it.
                if (path.contains(MAPI_CARS)) {
                    path = getMapiCarsMocksPath(path);
                }
                return path;
            }

            @Override
            protected String getSuffix(final String path) {
                // Matches only the form-filled booking call (mapi-cars_checkout_…_formFilled). The
                // suffix read from the application context chooses which canned booking result is
                // served. Returning null for every other path leaves those files without a suffix.
                if (path.contains(MAPI_CARS + "_" + CHECKOUT) && path.contains(FORM_FILLED)) {
                    final AndroidApplication app = AndroidApplication.get();
                    return app.getDespegarApplicationContext().getCarBookingMockResponse();
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Maps car mock paths to fixed files. Availability is checked first, then the checkout start,
     * then a card-filled checkout. A car path that matches none of them, such as formFilled or
     * questionFilled, is returned unchanged.
     */
    private String getMapiCarsMocksPath(final String path) {
        String mockPath = path;
        if (path.contains(AVAILABILITY)) {
            mockPath = "mocks/json/mapi-cars_availability_AR_0_ES_airport_MIA_2013-12-18.11:00_airport_MIA_2013-12-22.11:00_na.json";
        } else if (path.contains(CHECKOUT + "_" + START)) {
            mockPath = "mocks/json/mapi-cars_checkout_start_dc53a265-da0f-11e3-8324-fa163e0adfd0.json";
        } else if (path.contains(CHECKOUT) && path.contains(CARD_FILLED)) {
            mockPath = "mocks/json/mapi-cars_checkout_dc53a265-da0f-11e3-8324-fa163e0adfd0_cardFilled-successFinalized.json";
        }

        return mockPath;
    }

    /**
     * Mock mode is read from the application context on each call, not cached, so changing it at
     * runtime takes effect on the next request.
     */
    @Override
    protected Boolean isHttpMockEnabled() {
        AndroidApplication app = AndroidApplication.get();
        return app.getDespegarApplicationContext().isHttpMockEnabled();
    }

    /**
     * The server comes from the application context each time a service is built.
     */
    @Override
    protected Server getServer() {
        return AndroidApplication.get().getDespegarApplicationContext().getMobileApiServer();
    }

    /**
     * Road-trip availability near a point. Latitude, longitude and the long-weekend flag are
     * always sent. The after cursor, the radius and the extra params are each added only when not
     * null.
     */
    public RoadTripResponse getRoadTripsAvailability(final double latitude, final double longitude, final Integer radius,
            final String after, final List<NameValuePair> params, final boolean isLongWeekend) {
        HttpService webservice = newGetService(ROADTRIPS, AVAILABILITY);
        webservice.addQueryParameter(LATITUDE, latitude);
        webservice.addQueryParameter(LONGITUDE, longitude);
        webservice.addQueryParameter(LONG_WEEKEND, isLongWeekend);

        if (after != null) {
            webservice.addQueryParameter(AFTER, after);
        }

        if (radius != null) {
            webservice.addQueryParameter(RADIUS, radius);
        }

        if (params != null) {
            for (NameValuePair param : params) { webservice.addQueryParameter(param.getName(), param.getValue()); }
        }

        return webservice.execute(new JsonObjectMapperParser<RoadTripResponse>(RoadTripResponse.class));
    }

    /**
     * Experiment definitions from the vegas module. The Vegas header appender is added to a new
     * list built from the default processors, so only this request carries those headers. The
     * reply is cached in the VEGAS region, read from cache first and refreshed in the background.
     */
    public List<ExperimentTest> getExperimentTests() {
        // Agrega los headers de Vegas a los procesadores por defecto.
        List<HttpServiceProcessor> httpWebServiceProcessors = Lists.newArrayList(getHttpServiceProcessors());
        httpWebServiceProcessors.add(VegasMobileApiHeadersAppender.get());

        HttpService webservice = newCachedGetService(DespegarCache.VEGAS, CachingStrategy.CACHE_FIRST_ASYNCH_REMOTE, null,
                httpWebServiceProcessors, MAPI_VEGAS, "tests");
        return webservice.execute(new JsonArrayMapperParser<ExperimentTest>(ExperimentTest.class));
    }

    /**
     * Facebook login with the network user id and access token. It calls execute directly, because
     * executeSafe would try to re-login through this very method.
     */
    public LoginResponse sendFacebookLogin(final String id, final String accessToken) {
        BodyEnclosingHttpService webservice = newPostService(MAPI_SOCIAL, NETWORKS, FACEBOOK, LOGIN);
        webservice.setBody(JsonMarshaller.marshall(new FacebookLoginParams(id, accessToken, TOKEN_LVL_TWO)));
        return webservice.execute(new JsonObjectMapperParser<LoginResponse>(LoginResponse.class));
    }

    /**
     * Google login with one recovery attempt. A non-authorization error is rethrown unchanged. On
     * an authorization error a new OAuth token is requested for the current user's username,
     * stored in the credentials, persisted with updateUser, and the login is retried once with it.
     * GoogleAuthUtil.getToken is blocking, so this path must not run on the main thread. Any
     * Google auth or IO failure becomes GOOGLE_ACCESS_ERROR.
     */
    public LoginResponse sendGoogleLogin(final String id, final String accessToken) {
        LoginResponse response;
        try {
            response = unsafeSendGoogleLogin(id, accessToken);
        } catch (ErrorCodeException e) {
            if (!AndroidExceptionHandler.isAnyAuthorizationError(e)) {
                throw e;
            } else {
                // The refreshed token is fetched for the currently logged user, not derived from
                // the id argument, so this recovery assumes the id belongs to that user.
                User user = SocialUtils.getCurrentUser();
                LoginCredentials loginCredentials = user.getLoginCredentials();
                try {
                    String token =
                            GoogleAuthUtil.getToken(AndroidApplication.get(), loginCredentials.getUsername(),
                                    "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
                    loginCredentials.setAccessToken(token);
                    UserUtils.updateUser(user);
                    response = unsafeSendGoogleLogin(id, token);
                } catch (UserRecoverableAuthException ure) {
                    throw AndroidErrorCode.GOOGLE_ACCESS_ERROR.newErrorCodeException(ure);
                } catch (IOException ioe) {
                    throw AndroidErrorCode.GOOGLE_ACCESS_ERROR.newErrorCodeException(ioe);
                } catch (GoogleAuthException gae) {
                    throw AndroidErrorCode.GOOGLE_ACCESS_ERROR.newErrorCodeException(gae);
                }
            }
        }
        return response;
    }

    /**
     * The bare Google login request, with no recovery; sendGoogleLogin wraps it so that an expired
     * Google token can be replaced once.
     */
    private LoginResponse unsafeSendGoogleLogin(final String id, final String accessToken) {
        BodyEnclosingHttpService webservice = newPostService(MAPI_SOCIAL, NETWORKS, GOOGLE, LOGIN);
        webservice.setBody(JsonMarshaller.marshall(new GoogleLoginParams(id, accessToken, TOKEN_LVL_TWO)));
        return webservice.execute(new JsonObjectMapperParser<LoginResponse>(LoginResponse.class));
    }

    /**
     * Username and password login against the password network endpoint; the same execute-only
     * rule as the other logins applies.
     */
    public LoginResponse sendDespegarLogin(final String id, final String password) {
        BodyEnclosingHttpService webservice = newPostService(MAPI_SOCIAL, NETWORKS, DESPEGAR, LOGIN);
        webservice.setBody(JsonMarshaller.marshall(new DespegarLoginParams(id, password, TOKEN_LVL_TWO)));
        return webservice.execute(new JsonObjectMapperParser<LoginResponse>(LoginResponse.class));
    }

    /**
     * Logs in again with the stored credentials and returns the new level-two token. Facebook and
     * Google accounts reuse their access token; any other account type falls back to username and
     * password. Both session tokens are saved on the user and persisted before returning. With no
     * logged user it throws AUTHORIZATION_ERROR. Other failures are wrapped as
     * AUTHORIZATION_ERROR, while authorization errors pass through unchanged, so callers see every
     * failure as an authorization problem.
     */
    private String sendAutologin() {

        String tokenLevelTwo = null;

        if (SocialUtils.isUserLogged()) {
            try {
                LoginResponse response = null;
                User user = SocialUtils.getCurrentUser();
                LoginCredentials loginCredentials = user.getLoginCredentials();
                if (loginCredentials.getAccountType() == AccountType.FACEBOOK) {
                    response = sendFacebookLogin(loginCredentials.getId(), loginCredentials.getAccessToken());
                } else if (loginCredentials.getAccountType() == AccountType.GOOGLE_PLUS) {
                    response = sendGoogleLogin(loginCredentials.getId(), loginCredentials.getAccessToken());
                } else {
                    response = sendDespegarLogin(loginCredentials.getUsername(), loginCredentials.getPassword());
                }

                // Tokens are saved and persisted before the level-two token is read back, so later
                // calls that read the user's credentials see the refreshed session.
                loginCredentials.setTokenLevelOne(response.getSession().getLevel1Token());
                loginCredentials.setTokenLevelTwo(response.getSession().getLevel2Token());
                UserUtils.updateUser(user);
                tokenLevelTwo = loginCredentials.getTokenLevelTwo();
            } catch (Exception e) {
                if (AndroidExceptionHandler.isAnyAuthorizationError(e)) {
                    throw e;
                } else {
                    throw AndroidErrorCode.AUTHORIZATION_ERROR.newErrorCodeException(e);
                }
            }
        } else {
            throw AndroidErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
        }
        return tokenLevelTwo;
    }

    /**
     * Creates a password account from email and password. The result is not parsed and no login
     * happens, so a separate login is needed for tokens.
     */
    public void registerDespegarUser(final String email, final String password) {
        BodyEnclosingHttpService webservice = newPostService(MAPI_SOCIAL, NETWORKS, DESPEGAR, REGISTER);
        webservice.setBody(JsonMarshaller.marshall(new DespegarRegisterParams(email, password)));
        webservice.execute();
    }

    /**
     * Starts password recovery for the given id with a GET under users/password/recover; no
     * session is needed.
     */
    public void recoverPassword(final String id) {
        HttpService webservice = newGetService(MAPI_SOCIAL, USERS, PASSWORD, RECOVER, id);
        webservice.execute();
    }

    /**
     * Loads the profile with phones, emails and passengers embedded. Each traveller is sanitized
     * to local ids. The one flagged as the user's own info is moved out of the traveller list into
     * me; if several are flagged, the last one wins. The removal happens after the loop so the
     * list is not changed while it is being iterated. Phones are converted to local type keys.
     */
    public User getUser(final String userId, final String token) {
        HttpService webservice = newGetService(MAPI_SOCIAL, USERS, userId);
        webservice.addHeader(X_SESSION_TOKEN, token);
        webservice.addQueryParameter("userproperties", "phones,emails,passengers");

        User user = executeSafe(webservice, new JsonObjectMapperParser<User>(User.class));

        Traveller me = null;
        for (Traveller traveller : user.getTravellers()) {
            if (traveller.getIsUserInfo()) {
                me = traveller;
            }
            sanitizeTraveller(traveller);
        }
        if (me != null) {
            user.getTravellers().remove(me);
            user.setMe(me);
        }

        if (user.getPhones() != null) {
            for (Phone phone : user.getPhones()) {
                sanitizePhones(phone);
            }
        }

        return user;
    }

    /**
     * Converts a traveller from server form to local form, in place. The nationality arrives as a
     * country OID and is swapped for the local Country id; it becomes null when no local country
     * has that OID. The document type code is resolved to a local DocumentType; when the code is
     * unknown, the whole document is removed, not just its type.
     */
    @SuppressWarnings("unchecked")
    private void sanitizeTraveller(final Traveller traveller) {
        if (traveller.getNationality() != null) {
            // changes nacionality oid by id
            Repository<Country> repo = AndroidApplication.get().getRepositoryInstance(Country.class);
            List<Country> list = repo.findByField(CountryColumns.OID.name(), traveller.getNationality());
            if (list.isEmpty()) {
                traveller.setNationality(null);
            } else {
                traveller.setNationality(list.get(0).getId());
            }
        }
        if (traveller.getDocument() != null && traveller.getDocument().getType() != null) {
            // resolves the document type by its code
            Repository<DocumentType> repo = AndroidApplication.get().getRepositoryInstance(DocumentType.class);
            List<DocumentType> list =
                    repo.findByField(DocumentTypeColumns.CODE.getColumnName(), traveller.getDocument().getType());
            if (list.isEmpty()) {
                traveller.setDocument(null);
            } else {
                traveller.getDocument().setDocumentType(list.get(0));
            }
        }
    }

    /**
     * Turns a server phone type key into the local key; a type with no mapping is left unchanged.
     * addPhone does the reverse mapping before it sends.
     */
    private void sanitizePhones(final Phone phone) {
        PhoneType phoneType = PhoneType.findBySocialKey(phone.getType());
        if (phoneType != null) {
            phone.setType(phoneType.getKey());
        }
    }

    /**
     * Creates or updates a phone: with no id it posts to phones, and with an id it posts to
     * phones/{id}. The caller's phone object has its type changed to the server key before
     * marshalling and is not restored. The returned phone is converted back to the local key.
     */
    public Phone addPhone(final String userId, final String token, final Phone phone) {
        PhoneType phoneType = PhoneType.findByKey(phone.getType());
        if (phoneType != null) {
            phone.setType(phoneType.getSocialKey());
        }

        BodyEnclosingHttpService webservice;
        if (phone.getId() == null) {
            webservice = newPostService(MAPI_SOCIAL, USERS, userId, PHONES);
        } else {
            webservice = newPostService(MAPI_SOCIAL, USERS, userId, PHONES, phone.getId());
        }
        webservice.addHeader(X_SESSION_TOKEN, token);
        webservice.setBody(JsonMarshaller.marshall(phone));
        Phone remotePhone = executeSafe(webservice, new JsonObjectMapperParser<Phone>(Phone.class));
        sanitizePhones(remotePhone);
        return remotePhone;
    }

    /**
     * Deletes a phone by its id; the phone needs an id assigned by the server, because it becomes
     * the last path segment.
     */
    public void removePhone(final String userId, final String token, final Phone phone) {
        HttpService webservice = newDeleteService(MAPI_SOCIAL, USERS, userId, PHONES, phone.getId());
        webservice.addHeader(X_SESSION_TOKEN, token);
        executeSafe(webservice);
    }

    /**
     * Lists the email addresses linked to the user, through executeSafe so that an expired token
     * is refreshed.
     */
    public AssociatedEmailResponse getAssociatedEmails(final String userId, final String token) {
        HttpService webservice = newGetService(MAPI_SOCIAL, USERS, userId, EMAILS);
        webservice.addHeader(X_SESSION_TOKEN, token);
        AssociatedEmailResponse response = executeSafe(webservice, new JsonObjectMapperParser<AssociatedEmailResponse>(
                AssociatedEmailResponse.class));
        return response;
    }

    /**
     * Links one more email to the account; the server reply is parsed as the created Email.
     */
    public Email addAssociatedEmail(final String userId, final String token, final String newEmail) {
        BodyEnclosingHttpService webService = newPostService(MAPI_SOCIAL, USERS, userId, EMAILS);
        webService.addHeader(X_SESSION_TOKEN, token);
        webService.setBody(JsonMarshaller.marshall(new AddAssociatedEmailParams(newEmail)));
        return executeSafe(webService, new JsonObjectMapperParser<Email>(Email.class));
    }

    /**
     * Unlinks an email; the address itself is the last path segment.
     */
    public void removeAssociatedEmail(final String userId, final String token, final String email) {
        HttpService webservice = newDeleteService(MAPI_SOCIAL, USERS, userId, EMAILS, email);
        webservice.addHeader(X_SESSION_TOKEN, token);
        executeSafe(webservice);
    }

    /**
     * Asks the server to resend the confirmation mail for the linked email with this id, using a
     * GET on emails/{id}/confirm.
     */
    public void resendConfirmationEmail(final String userId, final String token, final String id) {
        HttpService webService = newGetService(MAPI_SOCIAL, USERS, userId, EMAILS, id, CONFIRM);
        webService.addHeader(X_SESSION_TOKEN, token);
        executeSafe(webService);
    }

    /**
     * Changes the password of a password-based account. The body carries both the current and the
     * new password, and executeSafe may re-login before or after the attempt.
     */
    public void changePassword(final String userId, final String token, final String actualPassword,
            final String newPassword) {
        BodyEnclosingHttpService webService =
                newPostService(MAPI_SOCIAL, USERS, userId, PROFILE, DESPEGAR, PASSWORD, CHANGE);
        webService.addHeader(X_SESSION_TOKEN, token);
        webService.setBody(JsonMarshaller.marshall(new ChangePasswordParms(actualPassword, newPassword)));
        executeSafe(webService);
    }

    /**
     * Creates (no id) or updates (id in path) a passenger. A copy is sent so the caller's
     * traveller keeps its local nationality id while the copy carries the server OID; the id is
     * set on the copy explicitly. The request goes through execute directly, so unlike
     * addPersonalInfo no expiry check or re-login applies. The reply is sanitized back to local
     * ids.
     */
    public Traveller addTraveller(final String userId, final String token, final Traveller traveller) {
        Traveller travellerFixed = traveller.copy();
        travellerFixed.setId(traveller.getId());

        if (travellerFixed.getNationality() != null) {
            Repository<Country> repo = AndroidApplication.get().getRepositoryInstance(Country.class);
            // Nationality is looked up by its local id to get the OID the server expects; this is
            // the reverse of sanitizeTraveller.
            Country country = repo.get(traveller.getNationality());
            travellerFixed.setNationality(country.getOid());
        }

        BodyEnclosingHttpService webservice;
        if (traveller.getId() == null) {
            webservice = newPostService(MAPI_SOCIAL, USERS, userId, PASSENGERS);
        } else {
            webservice = newPostService(MAPI_SOCIAL, USERS, userId, PASSENGERS, traveller.getId());
        }
        webservice.addHeader(X_SESSION_TOKEN, token);
        webservice.setBody(JsonMarshaller.marshall(travellerFixed));
        Traveller remoteTraveller = webservice.execute(new JsonObjectMapperParser<Traveller>(Traveller.class));
        sanitizeTraveller(remoteTraveller);
        return remoteTraveller;
    }

    /**
     * Saves the user's own traveller data. It does the same copy and nationality-to-OID conversion
     * as addTraveller, but always posts to personalInfo and goes through executeSafe.
     */
    public Traveller addPersonalInfo(final String userId, final String token, final Traveller traveller) {
        Traveller travellerFixed = traveller.copy();
        travellerFixed.setId(traveller.getId());

        if (travellerFixed.getNationality() != null) {
            Repository<Country> repo = AndroidApplication.get().getRepositoryInstance(Country.class);
            Country country = repo.get(traveller.getNationality());
            travellerFixed.setNationality(country.getOid());
        }

        BodyEnclosingHttpService webservice = newPostService(MAPI_SOCIAL, USERS, userId, PERSONAL_INFO);
        webservice.addHeader(X_SESSION_TOKEN, token);
        webservice.setBody(JsonMarshaller.marshall(travellerFixed));
        Traveller remoteTraveller = executeSafe(webservice, new JsonObjectMapperParser<Traveller>(Traveller.class));
        sanitizeTraveller(remoteTraveller);
        return remoteTraveller;
    }

    /**
     * Deletes a passenger by id under the user's passengers path, through executeSafe.
     */
    public void removeTraveller(final String userId, final String token, final String travellerId) {
        HttpService webservice = newDeleteService(MAPI_SOCIAL, USERS, userId, PASSENGERS, travellerId);
        webservice.addHeader(X_SESSION_TOKEN, token);
        executeSafe(webservice);
    }

    /**
     * Variant for calls whose reply is not needed; a null parser is passed through to execute.
     */
    private <T> T executeSafe(final HttpService webservice) {
        return executeSafe(webservice, null);
    }

    @SuppressWarnings("unchecked")
    private <T> T executeSafe(final HttpService webservice, final Parser parser) {
        T response = null;
        try {
            // verifies token is expired.
            long expirationDate = SharedPreferencesUtils.loadPreferenceAsLong("login.tokenExpirationTime", 0L);
            long now = Calendar.getInstance().getTimeInMillis();
            if (expirationDate > 0 && now > expirationDate) {
                // The expiry is reset to 0 before sendAutologin runs, so a re-login that throws
                // still leaves the check off for later calls.
                SharedPreferencesUtils.savePreference("login.tokenExpirationTime", 0L);
                String tokenLevelTwo = sendAutologin();
                webservice.addHeader(X_SESSION_TOKEN, tokenLevelTwo);
            }
            response = (T) webservice.execute(parser);
        } catch (ErrorCodeException e) {
            if (!AndroidExceptionHandler.isAnyAuthorizationError(e)) {
                throw e;
            } else {
                // Only one retry is made; an error from the retried execute is not caught here and
                // reaches the caller.
                String tokenLevelTwo = sendAutologin();
                webservice.addHeader(X_SESSION_TOKEN, tokenLevelTwo);
                response = (T) webservice.execute(parser);
            }
        }

        return response;
    }

    /**
     * Car availability grouped by category. A search-specific response validator is added to the
     * request's processors, and the pick-up and drop-off type, date and code are passed through as
     * given strings.
     */
    public CategoryClusterResponse getCarsGroupedByCategory(final String pickUpIataType, final String pickUpIATA,
            final String pickUpDateTime, final String dropOffIataType, final String dropOffIATA, final String dropOffDateTime) {
        final HttpService webservice = newGetService(MAPI_CARS, AVAILABILITY);
        webservice.addHttpServiceProcessor(CarsSearchHttpResponseValidator.get());
        webservice.addQueryParameter(PICK_UP_TYPE, pickUpIataType);
        webservice.addQueryParameter(PICK_UP_DATE, pickUpDateTime);
        webservice.addQueryParameter(PICK_UP_CODE, pickUpIATA);
        webservice.addQueryParameter(DROP_OFF_TYPE, dropOffIataType);
        webservice.addQueryParameter(DROP_OFF_DATE, dropOffDateTime);
        webservice.addQueryParameter(DROP_OFF_CODE, dropOffIATA);

        return webservice.execute(new JsonObjectMapperParser<CategoryClusterResponse>(CategoryClusterResponse.class));
    }

    /**
     * Opens a car checkout from the start context. This call and the three that follow add the
     * checkout response validator. The later calls address the session with a ticket path segment:
     * cardFilled, formFilled and questionFilled.
     */
    public CheckoutSession startCarCheckout(final StartCheckoutContext startCheckoutContext) {
        final BodyEnclosingHttpService webservice = newPostService(MAPI_CARS, CHECKOUT, START);
        webservice.setBody(JsonMarshaller.marshall(startCheckoutContext));
        webservice.addHttpServiceProcessor(CarsCheckoutHttpResponseValidator.get());

        return webservice.execute(new JsonObjectMapperParser<CheckoutSession>(CheckoutSession.class));
    }

    /**
     * Sends payment data for the checkout ticket, wrapped in a new CarNewCardFilledData because
     * the endpoint expects that envelope.
     */
    public CarBookingResponse cardFilled(final String sessionTicket, final PaymentData paymentData) {
        final BodyEnclosingHttpService webservice = newPostService(MAPI_CARS, CHECKOUT, sessionTicket, CARD_FILLED);
        final CarNewCardFilledData carNewCardFilledData = new CarNewCardFilledData();
        carNewCardFilledData.setPaymentData(paymentData);
        webservice.setBody(JsonMarshaller.marshall(carNewCardFilledData));
        webservice.addHttpServiceProcessor(CarsCheckoutHttpResponseValidator.get());

        return webservice.execute(new JsonObjectMapperParser<CarBookingResponse>(CarBookingResponse.class));
    }

    /**
     * Submits the filled booking form. It is the only call here with a longer connection timeout
     * (BOOKING_TIMEOUT), and in mock mode its reply file suffix comes from the application
     * context.
     */
    public CarBookingResponse bookCar(final String ticket, final CarFormFilledData carFormFilledData) {
        final BodyEnclosingHttpService webservice = newPostService(MAPI_CARS, CHECKOUT, ticket, FORM_FILLED);
        webservice.setBody(JsonMarshaller.marshall(carFormFilledData));
        webservice.addHttpServiceProcessor(CarsCheckoutHttpResponseValidator.get());
        webservice.setConnectionTimeout(BOOKING_TIMEOUT);
        return webservice.execute(new JsonObjectMapperParser<CarBookingResponse>(CarBookingResponse.class));
    }

    /**
     * Sends the answers to the risk questions for the checkout ticket; the reply has the same type
     * as a booking.
     */
    public CarBookingResponse sendRiskQuestionsData(final String ticket, final CarRiskQuestionDefinition carRiskQuestionData) {
        final BodyEnclosingHttpService webservice = newPostService(MAPI_CARS, CHECKOUT, ticket, QUESTION_FILLED);
        webservice.setBody(JsonMarshaller.marshall(carRiskQuestionData));
        webservice.addHttpServiceProcessor(CarsCheckoutHttpResponseValidator.get());

        return webservice.execute(new JsonObjectMapperParser<CarBookingResponse>(CarBookingResponse.class));
    }

    /**
     * Loads a hotel reservation by transaction id, cached in the account RESERVATIONS region under
     * a strategy chosen by the caller. It returns null when the reply is null. Otherwise the
     * transaction id is stamped on the reservation so callers can find its code there.
     */
    public HotelReservation getSelfserviceHotel(final String transactionId, final CachingStrategy cachingStrategy) {
        HotelReservation hotelReservation = null;
        HttpService webservice =
                newCachedGetService(AccountCache.RESERVATIONS, cachingStrategy, null, MAPI_HOTELS, TRANSACTIONS, transactionId);
        SelfServiceHotelResponse response = webservice.execute(new JsonObjectMapperParser<SelfServiceHotelResponse>(
                SelfServiceHotelResponse.class));
        if (response != null) {
            hotelReservation = response.getHotelReservation();
            hotelReservation.setTransactionCode(transactionId);
        }
        return hotelReservation;
    }

    /**
     * Cancels a hotel transaction with a DELETE. The hash query parameter goes alongside the
     * transaction id, and no session token is sent.
     */
    public CancelReservationResponse sendCancelReservation(final String idTransaction, final String hash) {
        HttpService webservice = newDeleteService(MAPI_HOTELS, TRANSACTIONS, idTransaction);
        webservice.addQueryParameter(HASH, hash);
        CancelReservationResponse response =
                webservice.execute(new JsonObjectMapperParser<CancelReservationResponse>(CancelReservationResponse.class));

        return response;
    }

    /**
     * Creates a price alert. The body omits null fields via marshallIgnoreNulls, and in testing
     * mode the fake-match header is added as well.
     */
    public PriceAlertServiceResponse addAlert(final PriceAlert request, final String tokenLevelTwo) {
        BodyEnclosingHttpService webService = newPostService(MAPI_SUBSCRIPTIONS, ALERTS);
        webService.addHeader(X_SESSION_TOKEN, tokenLevelTwo);

        if (AndroidApplication.get().getDespegarApplicationContext().isTestingMode()) {
            webService.addHeader(WITH_FAKE_MATCH, "true");
        }

        webService.setBody(JsonMarshaller.marshallIgnoreNulls(request));
        return webService.execute(new JsonObjectMapperParser<PriceAlertServiceResponse>(
                PriceAlertServiceResponse.class));
    }

    /**
     * Replaces an alert by id with a PUT. It also omits nulls but never sends the fake-match
     * header.
     */
    public PriceAlertServiceResponse modifyAlert(final PriceAlert request, final String alertId,
            final String tokenLevelTwo) {
        BodyEnclosingHttpService webService = newPutService(MAPI_SUBSCRIPTIONS, ALERTS, alertId);
        webService.addHeader(X_SESSION_TOKEN, tokenLevelTwo);

        webService.setBody(JsonMarshaller.marshallIgnoreNulls(request));

        return webService.execute(new JsonObjectMapperParser<PriceAlertServiceResponse>(
                PriceAlertServiceResponse.class));
    }

    /**
     * Deletes an alert; the Long id is passed straight in as a path segment and the reply is
     * parsed like the other alert calls.
     */
    public PriceAlertServiceResponse removeAlert(final Long alertId, final String sessionToken) {
        HttpService webService = newDeleteService(MAPI_SUBSCRIPTIONS, ALERTS, alertId);
        webService.addHeader(X_SESSION_TOKEN, sessionToken);

        return webService.execute(new JsonObjectMapperParser<PriceAlertServiceResponse>(
                PriceAlertServiceResponse.class));
    }

    /**
     * Fetches one alert by id with the caller's session token; these alert calls use execute
     * directly, so there is no automatic re-login.
     */
    public PriceAlert getAlert(final String alertId, final String sessionToken) {
        HttpService webService = newGetService(MAPI_SUBSCRIPTIONS, ALERTS, alertId);
        webService.addHeader(X_SESSION_TOKEN, sessionToken);

        return webService.execute(new JsonObjectMapperParser<PriceAlert>(PriceAlert.class));

    }

    /**
     * Lists a user's alerts, filtered on the server by the user_id query parameter and returned as
     * a parsed JSON array.
     */
    public List<PriceAlert> getAlertsForUser(final String userId, final String sessionToken) {
        HttpService webService = newGetService(MAPI_SUBSCRIPTIONS, ALERTS);
        webService.addHeader(X_SESSION_TOKEN, sessionToken);
        webService.addQueryParameter("user_id", userId);
        return webService.execute(new JsonArrayMapperParser<PriceAlert>(PriceAlert.class));
    }
}
