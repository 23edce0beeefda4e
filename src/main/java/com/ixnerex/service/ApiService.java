/*
 * Client for a set of REST endpoints, built on AndroidApiService. Each method assembles the URL
 * from path segments with newGetService or, for reusable data, newCachedGetService with a cache
 * bucket and caching strategy. It then runs the request with a JSON parser bound to a response
 * class and unwraps the list or object it needs. The overrides at the end supply the server,
 * whether mock responses are used, how mock URLs map to local JSON files, and how long mocks wait.
 */
package com.ixnerex.service;

import com.ixnerex.AndroidApplication;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.java.http.mock.JsonMockHttpService;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.CreditCardLengthRegexSanitizer;
import com.ixnerex.domain.configuration.Configuration;
import com.ixnerex.domain.configuration.SystemConfiguration;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.flights.FlightReservation;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.domain.places.City;
import com.ixnerex.domain.places.PointOfInterest;
import com.ixnerex.service.response.BookingCreditCardsResponse;
import com.ixnerex.service.response.CityResponse;
import com.ixnerex.service.response.ConfigurationResponse;
import com.ixnerex.service.response.CreditCardsDescriptionResponse;
import com.ixnerex.service.response.PointsOfInterestResponse;
import com.ixnerex.service.response.SelfServiceHotelsByEmailsResponse;
import com.ixnerex.service.response.SelfserviceFlightProductResponse;
import com.ixnerex.service.response.SelfserviceTransactionsByEmailResponse;
import com.ixnerex.service.response.StatesResponse;
import com.ixnerex.service.response.SystemConfigurationResponse;
import com.ixnerex.service.response.v3.mydespegar.FlightProduct;

import java.util.ArrayList;
import java.util.List;

public class ApiService extends AndroidApiService {

    /**
     * Path segments shared by the URL builders below.
     */
    private static final String COUNTRIES = "countries";
    private static final String HOTELS = "hotels";
    private static final String CREDIT_CARDS = "creditcards";
    private static final String BOOKING = "booking";
    private static final String FLIGHT = "flight";
    private static final String PRODUCT = "product";
    private static final String SELFSERVICE = "selfservice";
    private static final String EMAILS = "emails";
    private static final String BY_EMAILS = "byemails";
    private static final String TRANSACTION = "transaction";
    private static final String CITIES = "cities";

    public List<Configuration> getConfigurations(CachingStrategy cachingStrategy) {
        // GET /configuration
        HttpService webservice = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, "configuration");
        // The parser maps the JSON body onto the response wrapper class, and the wanted list is
        // read from it.
        ConfigurationResponse configurationResponse = webservice.execute(new JsonObjectMapperParser<ConfigurationResponse>(ConfigurationResponse.class));
        return configurationResponse.getConfiguration();
    }

    public SystemConfiguration getSystemConfiguration(CachingStrategy cachingStrategy) {
        // GET /configuration/system
        HttpService webservice = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, "configuration", "system");
        SystemConfigurationResponse systemConfigurationResponse = webservice.execute(new JsonObjectMapperParser<SystemConfigurationResponse>(SystemConfigurationResponse.class));
        // Only the first system configuration is returned; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return systemConfigurationResponse.getSystemConfigurations().get(0);
    }

    public City getCity(String id) {
        // The id is upper-cased and requested cache-first; e.g. "xyz" asks for "XYZ". An unmatched
        // id returns null, and a null id throws NullPointerException at toUpperCase.
        List<City> cities = getCities(CachingStrategy.CACHE_FIRST, Lists.newArrayList(id.toUpperCase()));
        return cities.isEmpty() ? null : cities.get(0);
    }

    public List<City> getCities(CachingStrategy cachingStrategy, List<String> ids) {
        // GET /cities/{ids}
        HttpService webservice = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, CITIES, StringUtils.join(ids));
        CityResponse cityResponse = webservice.execute(new JsonObjectMapperParser<CityResponse>(CityResponse.class));
        return cityResponse.getCities();
    }

    public List<PointOfInterest> getPointsOfInterest(long hotelId, int radius, int maxresults) {
        // GET /hotels/{id}/pointsofinterest
        HttpService webservice = newGetService(HOTELS, hotelId, "pointsofinterest");
        // Radius and result cap go into the query string as given, with no range check here.
        webservice.addQueryParameter("radius", radius);
        webservice.addQueryParameter("maxresults", maxresults);
        PointsOfInterestResponse response = webservice.execute(new JsonObjectMapperParser<PointsOfInterestResponse>(PointsOfInterestResponse.class));
        return response.getData();
    }

    public StatesResponse getStates(String countryId) {
        // GET /countries/{id}/states
        HttpService webservice = newGetService(COUNTRIES, countryId, "states");
        return webservice.execute(new JsonObjectMapperParser<StatesResponse>(StatesResponse.class));
    }

    public List<CreditCard> getCreditCards() {
        // GET /booking/validation/creditcards
        HttpService webservice = newGetService(BOOKING, "validation", CREDIT_CARDS);

        BookingCreditCardsResponse response = webservice.execute(new JsonObjectMapperParser<BookingCreditCardsResponse>(BookingCreditCardsResponse.class));
        List<CreditCard> creditCards = response.getCreditCards();
        // The sanitizer's return value is not used, so it works on the cards in the list before
        // they reach the caller.
        CreditCardLengthRegexSanitizer.sanitizeLengthRegexForCreditCards(creditCards);
        return creditCards;
    }

    public FlightReservation getSelfserviceFlightProduct(String productId, CachingStrategy cachingStrategy) {
        // GET /selfservice/product/{id}/flight
        HttpService webservice = newCachedGetService(AccountCache.RESERVATIONS, cachingStrategy, null, SELFSERVICE, PRODUCT, productId, FLIGHT);
        SelfserviceFlightProductResponse response = webservice
            .execute(new JsonObjectMapperParser<SelfserviceFlightProductResponse>(SelfserviceFlightProductResponse.class));

        FlightReservation reservation = null;
        // A null response yields a null reservation instead of an exception.
        if (response != null) {
            FlightProduct flightProduct = response.getFlightProduct();
            // The itinerary id is set from the requested product id, which must parse as a long; a
            // non-numeric id throws NumberFormatException.
            flightProduct.getFlightItinerary().setId(Long.parseLong(productId));
            reservation = flightProduct.transformToFlightReservation();
        }

        return reservation;
    }

    public List<FlightProduct> getSelfserviceFlightTransactionsByEmail(List<String> emails, CachingStrategy cachingStrategy) {
        // All addresses are joined into one path segment, so one request covers every email.
        String joinedEmails = StringUtils.join(emails);
        // GET /selfservice/transaction/byemails/{email_address}
        HttpService webservice = newCachedGetService(AccountCache.RESERVATIONS, cachingStrategy, null, SELFSERVICE, TRANSACTION,
                                                    BY_EMAILS, joinedEmails);

        SelfserviceTransactionsByEmailResponse response = webservice.execute(new JsonObjectMapperParser<SelfserviceTransactionsByEmailResponse>(
            SelfserviceTransactionsByEmailResponse.class));

        // A null response becomes an empty list, so callers can iterate without a null check.
        return response != null ? response.getTransactions() : new ArrayList<FlightProduct>();

    }

    public List<AbstractReservation> getSelfserviceHotelTransactionsByEmail(List<String> emails, CachingStrategy cachingStrategy) {
        String joinedEmails = StringUtils.join(emails);
        // GET /hotels/selfservice/booking/emails/{email_address}
        HttpService webservice = newCachedGetService(AccountCache.RESERVATIONS, cachingStrategy, null, HOTELS, SELFSERVICE, BOOKING,
                                                    EMAILS, joinedEmails);
        SelfServiceHotelsByEmailsResponse response = webservice
            .execute(new JsonObjectMapperParser<SelfServiceHotelsByEmailsResponse>(SelfServiceHotelsByEmailsResponse.class));

        // Same null-to-empty rule as for flight transactions.
        return response != null ? response.getHotelReservations() : new ArrayList<AbstractReservation>();
    }

    public List<CreditCardDescription> getCreditCardDescription() {
        // GET /creditcards without caching; the response is unwrapped without a null check.
        HttpService webservice = newGetService(CREDIT_CARDS);
        CreditCardsDescriptionResponse response = webservice
            .execute(new JsonObjectMapperParser<CreditCardsDescriptionResponse>(CreditCardsDescriptionResponse.class));

        return response.getCardDescriptions();
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
        return new JsonMockHttpService(urlSegments) {

            @Override
            protected String generateMockFilePath(List<Object> urlSegments) {
                // The default path built from the URL segments is kept except for two remaps,
                // tested in order, so a path containing both substrings maps to the currencies
                // file.
                String path = super.generateMockFilePath(urlSegments);

                // Every currencies request shares one file, whatever follows "currencies_" in the
                // path.
                if (path.contains("currencies_")) {
                    path = "mocks/json/currencies.json";
                } else if (path.contains("states")) {
                    path = "mocks/json/states.json";
                }

                return path;
            }

            @Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                // Mock delay is read from the application context on each call of this method.
                return AndroidApplication.get().getDespegarApplicationContext().getHttpMockSleepDuration();
            }
        };
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        // Whether mocks are used is decided by the application context, not by this class.
        return AndroidApplication.get().getDespegarApplicationContext().isHttpMockEnabled();
    }

    @Override
    protected Server getServer() {
        // The target server also comes from the application context.
        return AndroidApplication.get().getDespegarApplicationContext().getApiServer();
    }

}
