/*
 * Forwards travel-funnel activity to the AD-X SDK through one shared instance. It sends two kinds
 * of event. Plain named events (launch, deep link, searches and sales) go through the track
 * overloads, and sales send a formatted USD total and an order id. Extended retargeting events go
 * through trackRetargetingEvent, which opens an event, adds numbered parameters, an optional
 * partner id and an optional product list, then sends it under one of the codes 0 to 5. A stored
 * adx.isUpdate flag is read on launch to start the SDK; it is set after the first launch or when
 * AdxReceiver sees the app being replaced.
 */
package com.ixnerex.analytics.adx;

import android.net.Uri;
import android.util.SparseArray;

import com.AdX.tag.AdXConnect;
import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.DespegarDefaultAnalyticsTracker;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.concurrent.ExecutorUtils;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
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
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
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
import com.ixnerex.util.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class AdxTracker extends DespegarDefaultAnalyticsTracker {

    /**
     * Plain event names passed unchanged to getAdXConnectEventInstance; the search/sale pairs are
     * sent from the results and thanks callbacks of each product.
     */
    private static final String HOTEL_SEARCH_EVENT = "New_HotelSearch";
    private static final String HOTEL_SALE_EVENT = "New_HotelSale";
    private static final String FLIGHT_SEARCH_EVENT = "New_FlightSearch";
    private static final String FLIGHT_SALE_EVENT = "New_FlightSale";
    private static final String CAR_SEARCH_EVENT = "New_CarSearch";
    private static final String CAR_SALE_EVENT = "New_CarSale";
    private static final String PACKAGE_SEARCH_EVENT = "New_PackageSearch";
    private static final String PACKAGE_SALE_EVENT = "New_PackageSale";
    private static final String LAUNCH_EVENT = "New_Launch";

    /**
     * Sent only from trackUriOpen, and only when the opened link carries an ADXID value.
     */
    private static final String DEEP_LINK_LAUNCH_EVENT = "DeepLinkLaunch";

    /**
     * Retargeting keys are a product prefix plus ids joined by this separator, e.g. "Flights_" +
     * "A" + "_" + "B" gives "Flights_A_B".
     */
    private static final String RETARGETING_PARAM_SEPARATOR = "_";
    private static final String FLIGHTS_RETARGETING_PREFIX = "Flights_";
    private static final String HOTELS_RETARGETING_PREFIX = "Hotels_";
    private static final String CARS_RETARGETING_PREFIX = "Cars_";
    private static final String PACKAGES_RETARGETING_PREFIX = "Packages_";

    /**
     * Named parameter under which the country's partner id is attached to every retargeting event
     * that has one.
     */
    private static final String CRITEO_PARTNER_ID_PARAM = "a";

    /**
     * Preference key for the update flag. It defaults to false, becomes true after the first
     * launch, and is also set when the package is replaced.
     */
    private static final String ADX_IS_UPDATE = "adx.isUpdate";

    private static final Logger LOGGER = LoggerUtils.getLogger(AdxTracker.class);
    /**
     * Eagerly built singleton. get() always returns this same object, so the synchronized
     * retargeting method locks on it for every caller.
     */
    private static final AdxTracker INSTANCE = new AdxTracker();

    /**
     * Query parameter name looked up in deep-link URIs by trackUriOpen.
     */
    private static final String ADX_ID_QUERY_PARAM = "ADXID";

    public static AdxTracker get() {
        return INSTANCE;
    }

    @Override
    public Boolean isEnabled() {
        // Read on each call rather than cached, so a change to the application context setting
        // takes effect immediately.
        return AndroidApplication.get().getDespegarApplicationContext().isAdxEnabled();
    }

    @Override
    public void trackAppLaunch(Uri uri, String source) {
        // On a first run the flag is absent, so the default false starts the SDK as a fresh
        // install.
        boolean isUpdate = SharedPreferencesUtils.loadPreferenceAsBoolean(ADX_IS_UPDATE, false);
        LOGGER.info("Instantiated AD-X as:  " + isUpdate);
        AdXConnect.getAdXConnectInstance(AndroidApplication.get(), isUpdate, getLogLevel());

        // The flag is written after the SDK is started, so this launch still reports false and
        // every later launch reports true.
        if (!isUpdate) {
            SharedPreferencesUtils.savePreference(ADX_IS_UPDATE, true);
        }

        LOGGER.info("Tracking Launch event");
        // The launch event is sent on every launch, with empty price and transaction type.
        AdXConnect.getAdXConnectEventInstance(AndroidApplication.get(), LAUNCH_EVENT, "", "");
    }

    /**
     * @return 1 when AD-X debugging is enabled, 0 otherwise
     */
    private int getLogLevel() {
        return AndroidApplication.get().getDespegarApplicationContext().isAdxDebugEnabled() ? 1 : 0;
    }

    @Override
    public void trackHotelResults(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, Integer countResults,
            List<HotelAvailabilityMapi> availabilities, SearchType searchType) {

        // The plain search event is sent before the two retargeting events, so results produce
        // three SDK sends in total.
        track(HOTEL_SEARCH_EVENT);

        // Parameter keys are used consistently across products: 7 holds the start date, 8 the end
        // date, 3 the search key and 2 the viewed item key.
        SparseArray<Object> params = new SparseArray<Object>();
        params.put(7, DateUtils.formatAdxRetargetingDate(hotelSearch.getCheckin() ));
        params.put(8, DateUtils.formatAdxRetargetingDate(hotelSearch.getCheckout() ));
        params.put(3, HOTELS_RETARGETING_PREFIX + hotelSearch.getDestinationId());
        trackRetargetingEvent(currentConfiguration, 1, params);
        List<Product> products = new ArrayList<Product>();
        for (HotelAvailabilityMapi hotelAvailabilityMapi : availabilities) {
            // Price and quantity are zero because code 3 sends only product names; see
            // trackRetargetingEvent.
            products.add(new Product(HOTELS_RETARGETING_PREFIX + hotelAvailabilityMapi.getHotel().getId(), 0D, 0));
        }
        // One product is added per availability shown, so an empty availability list sends a code
        // 3 event with no products.
        trackRetargetingEvent(currentConfiguration, 3, null, products);
    }

    @Override
    public void trackHotelDetails(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi availability) {
        SparseArray<Object> params = new SparseArray<Object>();
        // The item key is the hotel id only, so it matches the product names sent from results,
        // checkout and thanks.
        params.put(2, HOTELS_RETARGETING_PREFIX + availability.getHotel().getId());
        trackRetargetingEvent(currentConfiguration, 2, params);
    }

    @Override
    public void trackHotelCheckout(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi availability,
            PriceInfo selectedPrice, NormalizedPayment selectedPayment) {
        List<Product> products = new ArrayList<Product>();
        // The checkout total is computed without a discount; only trackHotelThanks applies one.
        HotelBookingPriceCalculator priceCalculator = new HotelBookingPriceCalculator(currentConfiguration, selectedPayment, selectedPrice, hotelSearch);

        products.add(new Product(HOTELS_RETARGETING_PREFIX + availability.getHotel().getId(), priceCalculator.getTotalPriceWithTaxesUSD().doubleValue(),
                1));
        trackRetargetingEvent(currentConfiguration, 4, null, products);
    }

    @Override
    public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi availability,
            HotelBookingResponse bookingResponse, PriceInfo selectedPrice, NormalizedPayment selectedPayment, Promotion discount) {
        HotelBookingPriceCalculator priceCalculator = new HotelBookingPriceCalculator(currentConfiguration, selectedPayment, selectedPrice, hotelSearch);
        // The discount is set before the total is read, so both the sale amount and the product
        // price below include it.
        priceCalculator.setDiscount(discount);
        // The sale event takes the USD total with taxes; the double overload formats it, and the
        // checkout id fills the last slot.
        track(HOTEL_SALE_EVENT, priceCalculator.getTotalPriceWithTaxesUSD().doubleValue(), bookingResponse.getCheckoutId());

        List<Product> products = new ArrayList<Product>();
        products.add(new Product(HOTELS_RETARGETING_PREFIX + availability.getHotel().getId(), priceCalculator.getTotalPriceWithTaxesUSD().doubleValue(),
                1));
        trackRetargetingEvent(currentConfiguration, 5, null, products);
    }

    /**
     * A price-less event: price, transaction type and checkout id are all sent as empty strings.
     */
    private static void track(String event) {
        track(event, "", "", "");
    }

    private static void track(String event, double totalPrice, String checkouId) {
        // The pattern forces two integer and two fraction digits, e.g. 5.5 becomes "05.50", 0
        // becomes "00.00" and 1234.567 becomes "1234.57". No grouping separator is emitted.
        DecimalFormat decimalFormatter = new DecimalFormat("00.00");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // Pins the decimal point to '.'. Otherwise a comma-decimal default locale would yield
        // "05,50".
        dfs.setDecimalSeparator('.');
        decimalFormatter.setDecimalFormatSymbols(dfs);
        // The transaction type is always empty for sales sent through here.
        track(event, decimalFormatter.format(totalPrice), "", checkouId);
    }

    /**
     * Common sink for all plain events. The AdXConnect call is made every time; the log line just
     * echoes the arguments.
     */
    private static void track(String event, String totalPrice, String transactionType, String checkoutId) {
        LOGGER.info("Tracking " + event + " " + totalPrice + " " + transactionType);
        AdXConnect.getAdXConnectEventInstance(AndroidApplication.get(), event, totalPrice, transactionType, checkoutId);
    }

    public static void setIsUpdateTrue() {
        // Hands the preference write to ExecutorUtils instead of running it on the caller's
        // thread, which is the receiver's onReceive.
        ExecutorUtils.execute(new Runnable() {

            @Override
            public void run() {
                SharedPreferencesUtils.savePreference(ADX_IS_UPDATE, true);
            }
        });
    }

    @Override
    public void trackFlightResults(CurrentConfiguration currentConfiguration, FlightSearchBase search, Integer countResults, Integer pageNumber,
            SearchType searchType, ICurrency currency) {

        track(FLIGHT_SEARCH_EVENT);

        SparseArray<Object> params = new SparseArray<Object>();
        params.put(7, DateUtils.formatAdxRetargetingDate(search.getDepartureDate() ));
        // A search with no back date, such as a one-way trip, omits key 8 instead of formatting a
        // null date.
        if(search.getBackDate() != null){
            params.put(8, DateUtils.formatAdxRetargetingDate(search.getBackDate() ));
        }
        // Key built from origin and first destination, e.g. "Flights_A_B". Only the first
        // destination is used, so multi-leg searches share the key of their first leg.
        params.put(3, FLIGHTS_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR+ search.getFirstDestinationCityId());
        trackRetargetingEvent(currentConfiguration, 1, params);
        List<Product> products = new ArrayList<Product>();
        // Flights send a single route product rather than one per result, using the same key as
        // parameter 3.
        products.add(new Product(FLIGHTS_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR+ search.getFirstDestinationCityId(), 0D, 0));
        trackRetargetingEvent(currentConfiguration, 3, null, products);
    }

    @Override
    public void trackFlightDetails(CurrentConfiguration currentConfiguration, FlightSearchBase search, BaseFlightAvailability availability,
            Integer itineraryChosen) {
        SparseArray<Object> params = new SparseArray<Object>();
        // The same route key as in results, so details, checkout and sale line up with the search.
        params.put(2, FLIGHTS_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR + search.getFirstDestinationCityId());
        trackRetargetingEvent(currentConfiguration, 2, params);
    }

    @Override
    public void trackFlightCheckout(CurrentConfiguration currentConfiguration, FlightSearchBase search, BaseFlightAvailability availability,
            Integer markedItinerary, NormalizedPayment selectedPayment, com.ixnerex.flights.domain.booking.PriceInfo priceInfo) {
        // The total comes from the price info and payment in the availability's currency.
        // getTotalPriceUSD returns a double directly here, unlike the BigDecimal-based calculators
        // of the other products.
        FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(priceInfo, selectedPayment, availability
                .getCurrency());
        List<Product> products = new ArrayList<Product>();
        products.add(new Product(FLIGHTS_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR + search.getFirstDestinationCityId(), priceCalculator
                .getTotalPriceUSD(), 1));
        trackRetargetingEvent(currentConfiguration, 4, null, products);
    }

    @Override
    public void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase search, BaseFlightAvailability availability, String croId,
            Integer markedItinerary, Promotion discount, NormalizedPayment selectedPayment, com.ixnerex.flights.domain.booking.PriceInfo priceInfo) {
        FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(priceInfo, selectedPayment, availability
                .getCurrency());
        priceCalculator.setDiscount(discount);
        // The discount is applied before both the sale amount and the product price are read. The
        // CRO id serves as the checkout id.
        track(FLIGHT_SALE_EVENT, priceCalculator.getTotalPriceUSD(), croId);

        List<Product> products = new ArrayList<Product>();
        products.add(new Product(FLIGHTS_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR + search.getFirstDestinationCityId(), priceCalculator
                .getTotalPriceUSD(), 1));
        trackRetargetingEvent(currentConfiguration, 5, null, products);

    }

    @Override
    public void trackCarResults(CurrentConfiguration currentConfiguration, CarSearch search, Long minimumPrice, SearchType searchType) {
        track(CAR_SEARCH_EVENT);

        SparseArray<Object> params = new SparseArray<Object>();
        params.put(7, DateUtils.formatAdxRetargetingDate(search.getPickUpDate() ));
        params.put(8, DateUtils.formatAdxRetargetingDate(search.getDropOffDate() ));
        // The drop-off code is appended only when present, e.g. "Cars_X" for a same-place return
        // and "Cars_X_Y" otherwise.
        String carsRetargetingParam = CARS_RETARGETING_PREFIX + search.getPickUpIataCode();
        if (search.getDropOffIataCode() != null) {
            carsRetargetingParam = carsRetargetingParam + RETARGETING_PARAM_SEPARATOR + search.getDropOffIataCode();
        }
        params.put(3, carsRetargetingParam);
        trackRetargetingEvent(currentConfiguration, 1, params);
        List<Product> products = new ArrayList<Product>();

        // Built the same way as the parameter key above, so the product name and parameter 3
        // match.
        String carsRetargetingProduct = CARS_RETARGETING_PREFIX + search.getPickUpIataCode();
        if (search.getDropOffIataCode() != null) {
            carsRetargetingProduct = carsRetargetingProduct + "_" + search.getDropOffIataCode();
        }
        products.add(new Product(carsRetargetingProduct, 0D, 0));
        trackRetargetingEvent(currentConfiguration, 3, null, products);
    }

    @Override
    public void trackCarDetails(CurrentConfiguration currentConfiguration, CarSearch search, CarCategoryItem categoryItem) {
        SparseArray<Object> params = new SparseArray<Object>();
        String carsRetargetingParam = CARS_RETARGETING_PREFIX + search.getPickUpIataCode();
        if (search.getDropOffIataCode() != null) {
            carsRetargetingParam = carsRetargetingParam + RETARGETING_PARAM_SEPARATOR + search.getDropOffIataCode();
        }
        params.put(2, carsRetargetingParam);
        trackRetargetingEvent(currentConfiguration, 2, params);
    }

    @Override
    public void trackCarCheckout(CurrentConfiguration currentConfiguration, CarSearch search, CarCategorySubItem categorySubItem, String insurance,
            NormalizedPayment payment, CarPaymentOption paymentOption, RentalTime time) {
        // The trailing null is the discount slot, so the checkout price excludes any promotion;
        // trackCarThanks passes the real discount.
        CarBookingPriceCalculator priceCalculator = new CarBookingPriceCalculator(currentConfiguration, payment, paymentOption, search, time, null);

        List<Product> products = new ArrayList<Product>();

        String carsRetargetingProduct = CARS_RETARGETING_PREFIX + search.getPickUpIataCode();
        if (search.getDropOffIataCode() != null) {
            carsRetargetingProduct = carsRetargetingProduct + RETARGETING_PARAM_SEPARATOR + search.getDropOffIataCode();
        }

        products.add(new Product(carsRetargetingProduct, priceCalculator.getTotalPriceWithDiscountUSD().doubleValue(), 1));
        trackRetargetingEvent(currentConfiguration, 4, null, products);
    }

    @Override
    public void trackCarThanks(CurrentConfiguration currentConfiguration, String orderNumber, CarSearch search, CategoryGroup categoryGroup,
            CarProvider provider, Office pickUpOffice, RentableCar car, NormalizedPayment payment, CarPaymentOption paymentOption, RentalTime time,
            Promotion discount) {

        // The discount goes into the calculator here, so getTotalPriceWithDiscountUSD reflects it
        // for both the sale event and the product.
        CarBookingPriceCalculator priceCalculator = new CarBookingPriceCalculator(currentConfiguration, payment, paymentOption, search, time, discount);
        track(CAR_SALE_EVENT, priceCalculator.getTotalPriceWithDiscountUSD().doubleValue(), orderNumber);

        List<Product> products = new ArrayList<Product>();

        String carsRetargetingProduct = CARS_RETARGETING_PREFIX + search.getPickUpIataCode();
        if (search.getDropOffIataCode() != null) {
            carsRetargetingProduct = carsRetargetingProduct + RETARGETING_PARAM_SEPARATOR + search.getDropOffIataCode();
        }

        products.add(new Product(carsRetargetingProduct, priceCalculator.getTotalPriceWithDiscountUSD().doubleValue(), 1));
        trackRetargetingEvent(currentConfiguration, 5, null, products);
    }

    @Override
    public void trackPackageResults(CurrentConfiguration currentConfiguration, PackageSearch2 search) {

        track(PACKAGE_SEARCH_EVENT);

        SparseArray<Object> params = new SparseArray<Object>();
        // Only a start date is set for packages, and it is put as returned by getSelectedCheckin
        // without the date formatter used for other products. Key 8 is not sent.
        params.put(7, search.getSelectedCheckin());
        params.put(3, PACKAGES_RETARGETING_PREFIX + search.getFromId()+ RETARGETING_PARAM_SEPARATOR + search.getDestinationId());
        trackRetargetingEvent(currentConfiguration, 1, params);
        List<Product> products = new ArrayList<Product>();
        products.add(new Product(PACKAGES_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR + search.getDestinationId(), 0D, 0));
        trackRetargetingEvent(currentConfiguration, 3, null, products);
    }

    @Override
    public void trackPackageDetails(CurrentConfiguration currentConfiguration, PackageSearch2 search) {
        SparseArray<Object> params = new SparseArray<Object>();
        params.put(2,  PACKAGES_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR +  search.getDestinationId());
        trackRetargetingEvent(currentConfiguration, 2, params);
    }

    @Override
    public void trackPackageCheckout(CurrentConfiguration currentConfiguration, PackageSearch2 search, PaymentPrice paymentPrice,
            NormalizedPayment selectedPayment) {
        PackagesBookingPriceCalculator priceCalculator = new PackagesBookingPriceCalculator(currentConfiguration, paymentPrice, selectedPayment);

        List<Product> products = new ArrayList<Product>();
        products.add(new Product(PACKAGES_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR +  search.getDestinationId(), priceCalculator.getTotalPriceUSD()
                .doubleValue(), 1));
        trackRetargetingEvent(currentConfiguration, 4, null, products);
    }

    @Override
    public void trackPackageThanks(CurrentConfiguration currentConfiguration, String orderNumber, PackageSearch2 search,
            PackagesBookingPriceCalculator priceCalculator, Promotion discount) {
        // The discount is set on the calculator supplied by the caller, not a new one, before the
        // total is read.
        priceCalculator.setDiscount(discount);
        track(PACKAGE_SALE_EVENT, priceCalculator.getTotalPriceUSD().doubleValue(), orderNumber);

        List<Product> products = new ArrayList<Product>();
        products.add(new Product(PACKAGES_RETARGETING_PREFIX+search.getFromId()+ RETARGETING_PARAM_SEPARATOR +  search.getDestinationId(), priceCalculator.getTotalPriceUSD().doubleValue(), 1));
        trackRetargetingEvent(currentConfiguration, 5, null, products);
    }

    @Override
    public void trackUriOpen(Uri uri, String screenName, String screenId) {
        // A URI without the parameter yields null, and isNotBlank sends nothing for that case.
        String adxParameter = uri.getQueryParameter(ADX_ID_QUERY_PARAM);
        if (StringUtils.isNotBlank(adxParameter)) {
            // The ADXID value travels in the second argument, the slot the sale overloads use for
            // the formatted price.
            track(DEEP_LINK_LAUNCH_EVENT, adxParameter, "", "");
        }
    }

    /**
     * Tracks the home screen view as a retargeting event.
     */
    @Override
    public void trackHomeScreen(CurrentConfiguration currentConfiguration) {
        // Code 0 with no parameters; only the partner id, when configured, is attached.
        trackRetargetingEvent(currentConfiguration, 0, null);
    }

    /**
     * Convenience for events without products, so the product step is skipped.
     */
    private void trackRetargetingEvent(CurrentConfiguration currentConfiguration, int extendedEventCode, SparseArray<Object> params) {
        trackRetargetingEvent(currentConfiguration, extendedEventCode, params, null);
    }

    /**
     * Event codes as used here: 0 home, 1 search request, 2 item details, 3 search results, 4 checkout, 5 sale.
     */
    @SuppressWarnings("synthetic-access")
    private synchronized void trackRetargetingEvent(CurrentConfiguration currentConfiguration, int extendedEventCode, SparseArray<Object> params,
            List<Product> products) {
        // Opens a new extended event. The parameter, product and send calls below all apply to it,
        // so this must come first and sendExtendedEvent last.
        AdXConnect.startNewExtendedEvent(AndroidApplication.get());

        // Iterates by index and reads each key back, so parameters are sent in ascending key
        // order, e.g. 3 before 7 before 8.
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                int key = params.keyAt(i);
                AdXConnect.setEventParameter(key, params.get(key));
            }
        }

        // The partner id comes from the country type of the current configuration. A null id
        // leaves the named parameter out.
        Integer criteoPartnerId = currentConfiguration.getCountryConfiguration().getCountryType().getCriteoId();
        if (criteoPartnerId != null) {
            AdXConnect.setEventParameterOfName(CRITEO_PARTNER_ID_PARAM, criteoPartnerId);
        }

        // Only search results, checkout and sale events carry a product list
        if(products != null){
            // Codes outside 3 to 5 ignore any products that are passed. With no break and no other
            // cases, the switch simply ends after the loop.
            switch (extendedEventCode) {
                case 3:
                case 4:
                case 5:
                    for (Product product : products) {
                        // Search results send names only, while checkout and sale send name, price
                        // and quantity.
                        if(3 == extendedEventCode){
                            AdXConnect.addProductToList(product.name);
                        }else {
                            AdXConnect.addProductToList(product.name, product.price, product.quantity);
                        }
                    }
            }
        }
        // The lock is held until after the send, so another retargeting call through this instance
        // cannot start a new event midway.
        AdXConnect.sendExtendedEvent(extendedEventCode);
    }

    /**
     * Plain holder for one product line. Its fields are read directly by the enclosing class when
     * the product list is built.
     */
    private static class Product{
        String name;
        double price;
        int quantity;

        public Product(String name, double price, int quantity) {
            super();
            this.name = name;
            this.price = price;
            this.quantity = quantity;
        }

    }

}
