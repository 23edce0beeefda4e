/*
 * Sends hotel, flight, car and package funnel steps to the Swrve SDK as dot-joined event names,
 * and reports completed bookings as USD purchases. Each track method fills a new list through its
 * product's add*Parameters helper, which calls addCommonEvents and usually addOriginCountry, then
 * sendEvents posts the names in order; Thanks steps also call sendTransaction with a total from a
 * price calculator. Activity callbacks start the SDK on create, pass pause, resume and destroy
 * through, and upload device and account attributes on the first start. Callers share one
 * singleton, and the lifecycle and track methods other than trackAppLaunch are synchronized on it.
 */
package com.ixnerex.analytics.swrve;

import android.app.Activity;
import android.net.Uri;

import com.ixnerex.AndroidApplication;
import com.ixnerex.ApplicationContext;
import com.ixnerex.analytics.DespegarDefaultAnalyticsTracker;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.analytics.google.AndroidGoogleAnalyticsTracker;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.domain.AbTesting;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.car.booking.CarBookingPriceCalculator;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.FlightAvailabilityMulti;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.FlightSearchMulti;
import com.ixnerex.domain.flight.Itinerary;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.flight.booking.FlightBookingPriceCalculator;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.HotelBookingPriceCalculator;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.hotel.booking.PriceInfo;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PaymentPrice;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.swrve.sdk.ISwrveResourcesListener;
import com.swrve.sdk.SwrveInstance;
import com.swrve.sdk.config.SwrveConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

public class SwrveAnalyticsTracker extends DespegarDefaultAnalyticsTracker {

    /**
     * Anticipation buckets for whole days until the travel date: single values for 0 to 4 days,
     * then ranges inclusive at the upper end, chosen in getAnticipationByRange.
     */
    private static final String ANTICIPATION_FIVE_TO_TWENTY = "5_to_20";

    private static final String ANTICIPATION_TWENTY_ONE_TO_SIXTY = "21_to_60";

    private static final String ANTICIPATION_SIXTY_ONE_TO_ONE_HUNDRED = "61_to_100";

    private static final String ANTICIPATION_OVER_ONE_HUNDRED = "over_100";

    private static final String ANTICIPATION_FOUR = "4";

    private static final String ANTICIPATION_THREE = "3";

    private static final String ANTICIPATION_TWO = "2";

    private static final String ANTICIPATION_ONE = "1";

    private static final String ANTICIPATION_ZERO = "0";

    /**
     * Last segment of the DestinationType event, picked from the search's isDomestic result for
     * the current configuration.
     */
    private static final String DOMESTIC = "domestic";

    private static final String INTERNATIONAL = "international";

    /**
     * Product names form the first segment of every event name.
     */
    private static final String HOTEL = "Hotel";

    private static final String FLIGHT = "Flight";

    private static final String PACKAGE = "Package";

    private static final String CAR = "Car";

    /**
     * Funnel steps form the second segment; Thanks is the only step that also reports a purchase.
     */
    private static final String SEARCH = "Search";

    private static final String DETAIL = "Detail";

    private static final String CHECKOUT = "Checkout";

    private static final String THANKS = "Thanks";

    /**
     * Attribute names form the third segment, followed by the attribute value as the fourth.
     */
    private static final String DESTINATION_COUNTRY = "DestinationCountry";

    private static final String DESTINATION_TYPE = "DestinationType";

    private static final String AIRLINE = "Airline";

    private static final String ORIGIN_COUNTRY = "OriginCountry";

    private static final String ANTICIPATION = "Anticipation";

    /**
     * Created eagerly and returned by get(); the synchronized methods lock on this instance, so
     * all callers share one lock and one once-only flag.
     */
    private static final SwrveAnalyticsTracker INSTANCE = new SwrveAnalyticsTracker();

    /**
     * Set after the first attribute upload in onActivityStart and never reset, so that upload
     * happens once for the life of the singleton.
     */
    private Boolean firstTrackingSent = false;

    private static final Logger LOGGER = LoggerUtils.getLogger(SwrveAnalyticsTracker.class);

    public static SwrveAnalyticsTracker get() {

        return INSTANCE;
    }

    /**
     * Reads the flag from the application context on every call instead of caching it.
     */
    @Override
    public Boolean isEnabled() {

        return AndroidApplication.get().getDespegarApplicationContext().isSwrveEnabled();
    }

    @Override
    public synchronized void onActivityCreate(@SuppressWarnings("unused") final Activity activity) {

        ApplicationContext context = AndroidApplication.get().getDespegarApplicationContext();
        // Automatic download of campaigns and resources is off, so fetching relies on the explicit
        // refresh in trackAppLaunch.
        SwrveConfig config = new SwrveConfig();
        config.setAutoDownloadCampaignsAndResources(false);
        SwrveInstance.getInstance().initOrBind(AndroidApplication.get(), context.getSwrveAppId(),
            context.getSwrveApiKey(), config);
        // Each resource update rebuilds the A/B testing values from the SDK's resource manager and
        // hands them to the application.
        SwrveInstance.getInstance().setResourcesListener(new ISwrveResourcesListener() {

            @Override
            public void onResourcesUpdated() {
                AndroidApplication.get().setLatestAbTestingResources(
                    AbTesting.build(SwrveInstance.getInstance().getResourceManager()));
            }
        });

    }

    @Override
    public synchronized void onActivityStart(@SuppressWarnings("unused") final Activity activity,
        @SuppressWarnings("unused") String analyticsScreenName, @SuppressWarnings("unused") Map<String, String> tags,
        @SuppressWarnings("unused") String referrer, @SuppressWarnings("unused") Object regionId) {

        // The method's lock keeps two concurrent starts from both passing this check and sending
        // duplicate attributes.
        if (!firstTrackingSent) {

            Map<String, String> data = new HashMap<>();
            // Device type and name are always sent; the other attributes below are added only when
            // present.
            data.put("DeviceType", AndroidUtils.getDeviceType());
            data.put("DeviceName", AndroidUtils.getDeviceName());

            // The installation source is read from preferences and skipped when no value is
            // stored.
            String installationSource = SharedPreferencesUtils.loadPreference("installationSource");
            if (installationSource != null) {
                data.put("InstallationSource", installationSource);
            }

            // LoginSource is sent only when the user is logged in through a social network
            // account.
            AccountType loginSource = SocialUtils.getSocialNetworkLoggedSource();
            if (loginSource != null) {
                data.put("LoginSource", loginSource.getFriendlyName());
            }

            Repository<CurrentConfiguration> currentConfigurationRepository =
                AndroidApplication.getRepository(CurrentConfiguration.class);
            CurrentConfiguration currentConfiguration = currentConfigurationRepository.getUniqueInstance();

            if (currentConfiguration != null) {
                // The chain is dereferenced without null checks, so a saved configuration must
                // carry a country configuration with a type.
                String countryCode = currentConfiguration.getCountryConfiguration().getCountryType().getName();
                data.put("CountryCode", countryCode);
            }

            // All attributes go in one user update before the flag is set; if userUpdate throws,
            // the flag stays false and the next start tries again.
            SwrveInstance.getInstance().userUpdate(data);
            firstTrackingSent = true;
        }
    }

    /**
     * Pause, resume and destroy are passed straight to the SDK; the activity itself plays no part.
     */
    @Override
    public synchronized void onActivityPause(@SuppressWarnings("unused") final Activity activity) {

        SwrveInstance.getInstance().onPause();
    }

    @Override
    public synchronized void onActivityResume(@SuppressWarnings("unused") final Activity activity) {

        SwrveInstance.getInstance().onResume();
    }

    @Override
    public synchronized void onActivityDestroy(@SuppressWarnings("unused") final Activity activity) {

        SwrveInstance.getInstance().onDestroy();

    }

    /**
     * Fetches campaigns and resources on each launch, the only refresh this class requests since
     * auto-download is off; the URI and source are not used.
     */
    @Override
    public void trackAppLaunch(Uri uri, String source) {

        SwrveInstance.getInstance().refreshCampaignsAndResources();
    }

    @Override
    public synchronized void trackHotelResults(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
        @SuppressWarnings("unused") Integer searchResults,
        @SuppressWarnings("unused") List<HotelAvailabilityMapi> hotels,
        @SuppressWarnings("unused") SearchType searchType) {

        // A new list per call keeps names from different calls apart before sending.
        ArrayList<String> events = Lists.newArrayList();

        // E.g. a domestic stay in country AR with check-in 10 days from today yields Hotel.Search,
        // Hotel.Search.DestinationCountry.AR, Hotel.Search.Anticipation.5_to_20 and
        // Hotel.Search.DestinationType.domestic.
        addHotelParameters(events, SEARCH, currentConfiguration, hotelSearch);

        sendEvents(events);
    }


    @Override
    public synchronized void trackHotelDetails(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
        @SuppressWarnings("unused") HotelAvailabilityDetailMapi hotelAvailability) {

        ArrayList<String> events = Lists.newArrayList();

        addHotelParameters(events, DETAIL, currentConfiguration, hotelSearch);

        sendEvents(events);
    }

    @Override
    public synchronized void trackHotelCheckout(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
        @SuppressWarnings("unused") HotelAvailabilityDetailMapi hotelAvailability, @SuppressWarnings("unused") PriceInfo priceInfo,
        @SuppressWarnings("unused") NormalizedPayment selectedPayment) {

        ArrayList<String> events = Lists.newArrayList();

        addHotelParameters(events, CHECKOUT, currentConfiguration, hotelSearch);

        sendEvents(events);
    }

    @Override
    public synchronized void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
        @SuppressWarnings("unused") HotelAvailabilityDetailMapi hotelAvailability,
        @SuppressWarnings("unused") HotelBookingResponse bookedHotel, PriceInfo priceInfo, NormalizedPayment selectedPayment,
        Promotion discount) {

        ArrayList<String> events = Lists.newArrayList();

        HotelBookingPriceCalculator priceCalculator =
            new HotelBookingPriceCalculator(currentConfiguration, selectedPayment, priceInfo, hotelSearch);
        // The discount is set before the total is read, so any discount the calculator applies is
        // part of the reported amount.
        priceCalculator.setDiscount(discount);

        addHotelParameters(events, THANKS, currentConfiguration, hotelSearch);

        // Funnel events are posted before the purchase report.
        sendEvents(events);

        // Hotels report the USD total with taxes; the other products use their own calculator
        // getters.
        sendTransaction(ProductType.HOTEL, priceCalculator.getTotalPriceWithTaxesUSD());
    }

    @Override
    public synchronized void trackFlightResults(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
        @SuppressWarnings("unused") Integer searchResults, @SuppressWarnings("unused") Integer pageNumber,
        @SuppressWarnings("unused") SearchType searchType, @SuppressWarnings("unused") ICurrency searchCurrency) {

        ArrayList<String> events = Lists.newArrayList();

        addFlightParameters(events, SEARCH, currentConfiguration, flightSearchBase);

        sendEvents(events);
    }

    @Override
    public synchronized void trackFlightDetails(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
        @SuppressWarnings("unused") BaseFlightAvailability flightAvailabilityBase, @SuppressWarnings("unused") Integer itineraryIndex) {

        ArrayList<String> events = Lists.newArrayList();

        addFlightParameters(events, DETAIL, currentConfiguration, flightSearchBase);

        sendEvents(events);
    }

    @Override
    public synchronized void trackFlightCheckout(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
        @SuppressWarnings("unused") BaseFlightAvailability flightAvailabilityBase, @SuppressWarnings("unused") Integer itineraryIndex,
        @SuppressWarnings("unused") NormalizedPayment selectedPayment,
        @SuppressWarnings("unused") com.ixnerex.flights.domain.booking.PriceInfo priceInfo) {

        ArrayList<String> events = Lists.newArrayList();

        addFlightParameters(events, CHECKOUT, currentConfiguration, flightSearchBase);

        sendEvents(events);
    }

    @Override
    public synchronized void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
        BaseFlightAvailability flightAvailabilityBase, @SuppressWarnings("unused") String idCro,
        @SuppressWarnings("unused") Integer itineraryIndex, Promotion discount, NormalizedPayment selectedPayment,
        com.ixnerex.flights.domain.booking.PriceInfo priceInfo) {

        ArrayList<String> events = Lists.newArrayList();

        FlightBookingPriceCalculator priceCalculator =
            new FlightBookingPriceCalculator(priceInfo, selectedPayment, flightAvailabilityBase.getCurrency());
        priceCalculator.setDiscount(discount);

        Set<Airline> airlines;
        // The trip type decides the availability subclass: multi-destination availabilities list
        // airlines directly, others take them from the chosen itinerary; a mismatched subclass
        // throws ClassCastException at the cast.
        if (flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {

            FlightAvailabilityMulti flightAvailabilityMulti = (FlightAvailabilityMulti)flightAvailabilityBase;
            airlines = flightAvailabilityMulti.getAirlines();
        } else {

            FlightAvailability flightAvailability = (FlightAvailability)flightAvailabilityBase;
            // itineraryIndex selects which itinerary's airlines are reported.
            Itinerary itinerary = flightAvailability.getItinerary(itineraryIndex);
            airlines = itinerary.getAirlines();
        }

        addFlightParameters(events, THANKS, currentConfiguration, flightSearchBase);
        // Airline events come after the common and origin events, one per airline.
        addAirlines(events, airlines);

        sendEvents(events);
        // Flights report the plain USD total from the calculator.
        sendTransaction(ProductType.FLIGHT, priceCalculator.getTotalPriceUSD());
    }

    @Override
    public synchronized void trackCarResults(CurrentConfiguration currentConfiguration, CarSearch carSearch,
        @SuppressWarnings("unused") Long price, SearchType searchType) {

        ArrayList<String> events = Lists.newArrayList();

        addCarParameters(events, SEARCH, currentConfiguration, carSearch);

        sendEvents(events);
    }

    @Override
    public synchronized void trackCarDetails(CurrentConfiguration currentConfiguration, CarSearch carSearch,
        @SuppressWarnings("unused") CarCategoryItem category) {

        ArrayList<String> events = Lists.newArrayList();

        addCarParameters(events, DETAIL, currentConfiguration, carSearch);

        sendEvents(events);
    }

    @Override
    public synchronized void trackCarCheckout(CurrentConfiguration currentConfiguration, CarSearch carSearch,
        @SuppressWarnings("unused") CarCategorySubItem subCategory, @SuppressWarnings("unused") String categoryCode,
        @SuppressWarnings("unused") NormalizedPayment selectedPayment, @SuppressWarnings("unused") CarPaymentOption carPaymentOption,
        @SuppressWarnings("unused") RentalTime rentalTime) {

        ArrayList<String> events = Lists.newArrayList();

        addCarParameters(events, CHECKOUT, currentConfiguration, carSearch);

        sendEvents(events);

    }

    @Override
    public synchronized void trackCarThanks(CurrentConfiguration currentConfiguration, @SuppressWarnings("unused") String idCro,
        CarSearch carSearch, @SuppressWarnings("unused") CategoryGroup categoryGroup,
        @SuppressWarnings("unused") CarProvider carProvider, @SuppressWarnings("unused") Office office,
        @SuppressWarnings("unused") RentableCar rentableCar, NormalizedPayment selectedPayment,
        CarPaymentOption carPaymentOption, RentalTime rentalTime, Promotion discount) {

        ArrayList<String> events = Lists.newArrayList();

        // Unlike the hotel and flight calculators, this one receives the discount in its
        // constructor, and the reported total is the USD total with discount.
        CarBookingPriceCalculator priceCalculator =
            new CarBookingPriceCalculator(currentConfiguration, selectedPayment, carPaymentOption, carSearch, rentalTime, discount);

        addCarParameters(events, THANKS, currentConfiguration, carSearch);

        sendEvents(events);

        sendTransaction(ProductType.CAR, priceCalculator.getTotalPriceWithDiscountUSD());
    }

    @Override
    public synchronized void trackPackageResults(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {

        ArrayList<String> events = Lists.newArrayList();

        addPackageParameters(events, SEARCH, currentConfiguration, packageSearch);

        sendEvents(events);
    }

    @Override
    public synchronized void trackPackageDetails(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {

        ArrayList<String> events = Lists.newArrayList();

        addPackageParameters(events, DETAIL, currentConfiguration, packageSearch);

        sendEvents(events);
    }

    @Override
    public synchronized void trackPackageCheckout(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch,
        @SuppressWarnings("unused") PaymentPrice priceInfo, @SuppressWarnings("unused") NormalizedPayment selectedPayment) {

        ArrayList<String> events = Lists.newArrayList();

        addPackageParameters(events, CHECKOUT, currentConfiguration, packageSearch);

        sendEvents(events);
    }

    @Override
    public synchronized void trackPackageThanks(CurrentConfiguration currentConfiguration, @SuppressWarnings("unused") String idCro,
        PackageSearch2 packageSearch, PackagesBookingPriceCalculator priceCalculator, @SuppressWarnings("unused") Promotion selectedPromotion) {

        ArrayList<String> events = Lists.newArrayList();

        addPackageParameters(events, THANKS, currentConfiguration, packageSearch);

        sendEvents(events);

        // The package calculator comes ready-made from the caller, so only its USD total is read
        // here.
        sendTransaction(ProductType.PACKAGE, priceCalculator.getTotalPriceUSD());
    }

    /**
     * Hotels send no origin-country event: only destination country, anticipation to the check-in
     * date and destination type.
     */
    private void addHotelParameters(ArrayList<String> events, String flow, CurrentConfiguration currentConfiguration,
        HotelSearch hotelSearch) {

        String destinationCountry = hotelSearch.getDestinationCountryId();
        String anticipation = getAnticipationByRange(hotelSearch.getCheckin());
        addCommonEvents(events, HOTEL, flow, destinationCountry, anticipation,
            hotelSearch.isDomestic(currentConfiguration).booleanValue() ? DOMESTIC : INTERNATIONAL);
    }

    private void addFlightParameters(ArrayList<String> events, String flow, CurrentConfiguration currentConfiguration,
        FlightSearchBase flightSearchBase) {

        String originCountry;
        String destinationCountry;

        TripType tripType = flightSearchBase.getTripType();
        // Multi-destination searches take both countries from the first route only, so later legs
        // do not appear in the events.
        if (tripType.equals(TripType.MULTIPLE_DESTINATION)) {

            FlightSearchMulti flightSearchMulti = (FlightSearchMulti)flightSearchBase;

            destinationCountry = flightSearchMulti.getFirstRoute().getDestinationCountry();
            originCountry = flightSearchMulti.getFirstRoute().getFromCountry();
        } else {

            // Any trip type other than multi-destination must arrive as a FlightSearch, or the
            // cast throws.
            FlightSearch flightSearch = (FlightSearch)flightSearchBase;
            destinationCountry = flightSearch.getDestinationCountryId();
            originCountry = flightSearch.getFromCountryId();
        }

        // Anticipation is measured to the base search's departure date for both trip types.
        String anticipation = getAnticipationByRange(flightSearchBase.getDepartureDate());
        addCommonEvents(events, FLIGHT, flow, destinationCountry, anticipation,
            flightSearchBase.isDomestic(currentConfiguration).booleanValue() ? DOMESTIC : INTERNATIONAL);
        // The origin event follows the common events and is dropped when the origin country is
        // null.
        addOriginCountry(events, FLIGHT, flow, originCountry);
    }

    private void addCarParameters(ArrayList<String> events, String flow, CurrentConfiguration currentConfiguration, CarSearch carSearch) {

        // The drop-off country counts as destination and the pick-up country as origin;
        // anticipation runs to the pick-up date.
        String destinationCountry = carSearch.getDropOffCountryId();
        String anticipation = getAnticipationByRange(carSearch.getPickUpDate());
        addCommonEvents(events, CAR, flow, destinationCountry, anticipation,
            carSearch.isDomestic(currentConfiguration).booleanValue() ? DOMESTIC : INTERNATIONAL);
        addOriginCountry(events, CAR, flow, carSearch.getPickUpCountryId());
    }

    private void addPackageParameters(ArrayList<String> events, String flow, CurrentConfiguration currentConfiguration,
        PackageSearch2 packageSearch) {

        String destinationCountry = packageSearch.getDestinationCountryId();
        // Package anticipation comes from the Google Analytics tracker's helper, so its buckets
        // are set there, not by the constants here.
        String anticipation = AndroidGoogleAnalyticsTracker.getPackageAnticipation(packageSearch);
        addCommonEvents(events, PACKAGE, flow, destinationCountry, anticipation,
            packageSearch.isDomestic(currentConfiguration).booleanValue() ? DOMESTIC : INTERNATIONAL);
        addOriginCountry(events, PACKAGE, flow, packageSearch.getFromCountryId());
    }

    private void addAirlines(ArrayList<String> events, Set<Airline> airlines) {

        // Names always use Flight.Thanks whatever step called, e.g. Flight.Thanks.Airline followed
        // by the airline id; an empty set adds nothing.
        for (Airline airline : airlines) {
            List<String> items = Lists.newArrayList(FLIGHT, THANKS, AIRLINE, airline.getId());
            events.add(StringUtils.join(items, "."));
        }
    }

    /**
     * Shared by flights, cars and packages; a null country adds no event rather than a name ending
     * in null.
     */
    private void addOriginCountry(ArrayList<String> events, String product, String flow, String originCountry) {

        if (originCountry != null) {
            List<String> items = Lists.newArrayList(product, flow, ORIGIN_COUNTRY, originCountry);
            events.add(StringUtils.join(items, "."));
        }
    }

    /**
     * Adds product.flow, then the destination-country event when the country is known, then the
     * anticipation and destination-type events, which are always added, so each call adds three or
     * four names.
     */
    private void addCommonEvents(ArrayList<String> events, String product, String flow, String destinationCountry, String anticipation,
        String destinationType) {

        events.add(product.concat(".").concat(flow));

        if (destinationCountry != null) {
            List<String> items = Lists.newArrayList(product, flow, DESTINATION_COUNTRY, destinationCountry);
            events.add(StringUtils.join(items, "."));
        }

        List<String> items = Lists.newArrayList(product, flow, ANTICIPATION, anticipation);
        events.add(StringUtils.join(items, "."));

        items = Lists.newArrayList(product, flow, DESTINATION_TYPE, destinationType);
        events.add(StringUtils.join(items, "."));
    }

    /**
     * Quantity is fixed at 1 and currency at USD, so every caller passes a USD total; the product
     * name labels the purchase.
     */
    private void sendTransaction(ProductType product, Double price) {

        SwrveInstance.getInstance().iap(1, product.getProductName(), price, "USD");
    }

    /**
     * Posts each name as its own SDK event in list order and logs it at debug level.
     */
    private void sendEvents(ArrayList<String> events) {

        for (String event : events) {
            SwrveInstance.getInstance().event(event);
            LOGGER.debug("Event sent. Event [" + event + "]");
        }
    }

    private static String getAnticipationByRange(Date date) {

        // Whole days between today and the given date
        int diff = (int)((date.getTime() - DateUtils.today().getTime()) / 86400000L);
        // E.g. a date 36 hours ahead gives 129600000 / 86400000 = 1 after truncation, so "1"; 45
        // days ahead falls to the default branch and gives "21_to_60".
        String anticipation;

        switch (diff){
            case 0:
                anticipation = ANTICIPATION_ZERO;
                break;
            case 1:
                anticipation = ANTICIPATION_ONE;
                break;
            case 2:
                anticipation = ANTICIPATION_TWO;
                break;
            case 3:
                anticipation = ANTICIPATION_THREE;
                break;
            case 4:
                anticipation = ANTICIPATION_FOUR;
                break;
            default:
                // Upper bounds are inclusive: 20 maps to 5_to_20, 21 to 21_to_60, 100 to 61_to_100
                // and 101 to over_100.
                if (diff > 4 && diff <= 20) {
                    anticipation = ANTICIPATION_FIVE_TO_TWENTY;
                } else if (diff > 20 && diff <= 60) {
                    anticipation = ANTICIPATION_TWENTY_ONE_TO_SIXTY;
                } else if (diff > 60 && diff <= 100) {
                    anticipation = ANTICIPATION_SIXTY_ONE_TO_ONE_HUNDRED;
                } else {
                    anticipation = ANTICIPATION_OVER_ONE_HUNDRED;
                }
        }
        return anticipation;
    }
}
