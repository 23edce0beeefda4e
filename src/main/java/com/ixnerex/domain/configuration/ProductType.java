/*
 * Enumerates the product kinds, each with a lowercase plural name and a short control-panel flow
 * code, and maps each kind to its resources: maintenance messages, checkout-conditions addresses,
 * reservation-detail fragments, notification icons and several name forms. Static finders turn
 * strings back into constants, each matching a different string: the constant's identifier, the
 * name field or the singular product name. Fixed, unmodifiable lists give common product
 * groupings. Only HOTEL and FLIGHT have reservation-detail fragments and their own notification
 * icons, and the last two constants get generic, empty or null answers from most per-product
 * methods.
 */
package com.ixnerex.domain.configuration;

import android.support.v4.app.Fragment;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.account.ui.reservations.detail.flights.AbstractReservationDetailsFragment;
import com.ixnerex.account.ui.reservations.detail.flights.FlightReservationDetailFragment;
import com.ixnerex.account.ui.reservations.detail.hotels.HotelReservationDetailFragment;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum ProductType {

    /**
     * The second argument is the control-panel flow code; the last two constants have an empty
     * one.
     */
    HOTEL("hotels", "H"), FLIGHT("flights", "F"), CAR("cars", "C"), PACKAGE("packages", "P"), MY_DESPEGAR("myDespegar",
            ""), ROAD_TRIP("roadTrips", "");

    /**
     * Distinct from Enum.name(): this holds the lowercase plural such as hotels, while name()
     * returns the identifier such as HOTEL.
     */
    private String name;

    private ProductType(String name, String controlPanelFlow) {
        this.name = name;
        this.controlPanelFlow = controlPanelFlow;
    }

    private String controlPanelFlow;

    /**
     * Each list is unmodifiable, so adding or removing throws UnsupportedOperationException. The
     * two flight-and-hotel lists differ only in order, so pick the one whose order is needed.
     */
    public static final List<ProductType> PRODUCTS_FLIGHT          = Collections.unmodifiableList(Lists.newArrayList(ProductType.FLIGHT));
    public static final List<ProductType> PRODUCTS_HOTEL           = Collections.unmodifiableList(Lists.newArrayList(ProductType.HOTEL));
    public static final List<ProductType> PRODUCTS_CAR             = Collections.unmodifiableList(Lists.newArrayList(ProductType.CAR));
    public static final List<ProductType> PRODUCTS_PACKAGE         = Collections.unmodifiableList(Lists.newArrayList(ProductType.PACKAGE));
    public static final List<ProductType> PRODUCTS_MYDESPEGAR      = Collections.unmodifiableList(Lists.newArrayList(ProductType.MY_DESPEGAR));
    public static final List<ProductType> PRODUCTS_FLIGHT_AND_HOTEL = Collections.unmodifiableList(Lists.newArrayList(ProductType.FLIGHT, ProductType.HOTEL));
    public static final List<ProductType> PRODUCTS_HOTEL_AND_FLIGHT = Collections.unmodifiableList(Lists.newArrayList(ProductType.HOTEL, ProductType.FLIGHT));
    public static final List<ProductType> PRODUCTS_ROAD_TRIP_AND_HOTEL = Collections.unmodifiableList(Lists.newArrayList(ProductType.ROAD_TRIP, ProductType.HOTEL));

    /**
     * Matches the constant identifier, ignoring case: flight and FLIGHT both give FLIGHT, and
     * road_trip gives ROAD_TRIP. No match, including null, gives null.
     */
    public static ProductType findByMyDespegarName(String name) {
        ProductType productTypeFound = null;
        for (ProductType productType : ProductType.values()) {
            if (productType.name().equalsIgnoreCase(name)) {
                productTypeFound = productType;
                break;
            }
        }

        return productTypeFound;
    }

    /**
     * Matches the name field, ignoring case, so hotels gives HOTEL and roadTrips gives ROAD_TRIP,
     * while HOTEL itself gives null.
     */
    public static ProductType findByName(String name) {
        ProductType productTypeFound = null;
        for (ProductType productType : ProductType.values()) {
            if (productType.name.equalsIgnoreCase(name)) {
                productTypeFound = productType;
                break;
            }
        }

        return productTypeFound;
    }

    /**
     * Matches the singular form from getProductName. The last two constants both return an empty
     * string there, so an empty input yields whichever of them is declared first.
     */
    public static ProductType findByProductName(String name) {
        ProductType productTypeFound = null;
        for (ProductType productType : ProductType.values()) {
            if (productType.getProductName().equalsIgnoreCase(name)) {
                productTypeFound = productType;
                break;
            }
        }

        return productTypeFound;
    }

    /**
     * Obtiene los tipos de productos recibidos como parametro
     * 
     * @param productNames
     *            - product names
     */
    public static List<ProductType> findByNames(List<String> productNames) {
        // Unknown names are dropped and duplicates kept, and null or empty input gives an empty
        // list. Example: hotels, x, hotels, flights gives HOTEL, HOTEL, FLIGHT.
        List<ProductType> names = new ArrayList<ProductType>();
        if (productNames != null && !productNames.isEmpty()) {
            for (String productName : productNames) {
                ProductType productType = ProductType.findByName(productName);
                if (productType != null) {
                    names.add(productType);
                }
            }
        }
        return names;
    }

    public static int getGenericMaintenanceMessageResId() {
        return R.string.maintenanceGenericMessage;
    }

    public String getName() {
        return name;
    }

    public String getControlPanelFlow() {
        return controlPanelFlow;
    }

    public int getMaintenanceMessageResId() {
        // Every current constant has a case, so the zero fallback is reached only by a constant
        // added without one.
        int messageResId = 0;
        switch (this) {
        case HOTEL:
            messageResId = R.string.maintenanceHotelMessage;
            break;
        case FLIGHT:
            messageResId = R.string.maintenanceFlightMessage;
            break;
        case CAR:
            messageResId = R.string.maintenanceCarsMessage;
            break;
        case PACKAGE:
            messageResId = R.string.maintenancePackagesMessage;
            break;
        case MY_DESPEGAR:
            messageResId = ProductType.getGenericMaintenanceMessageResId();
            break;
        case ROAD_TRIP:
            messageResId = ProductType.getGenericMaintenanceMessageResId();
            break;
        default:
            break;
        }
        return messageResId;
    }

    public String getCheckoutConditionsUrl(CurrentConfiguration currentConf) {
        String conditionsUrl = null;
    	// The country configuration is read before the switch, so it must be set even for PACKAGE
    	// and the other products that do not use the prefix.
    	CountryType countryType = currentConf.getCountryConfiguration().getCountryType(); 
    	String prefix = countryType.getCheckoutConditionsPrefix();
        // HOTEL, FLIGHT and CAR build an https address on the country's checkout prefix with the
        // product's plural path segment. PACKAGE instead uses the shared terms host with the
        // application's language and country code. The last two constants get null.
        switch (this) {
        case HOTEL:
            conditionsUrl = "https://" + prefix + "/book/hotels/checkout/conditions/android";
            break;
        case FLIGHT:
            conditionsUrl = "https://" + prefix + "/book/flights/checkout/conditions/android";
            break;
        case CAR:
            conditionsUrl = "https://" + prefix + "/book/cars/checkout/conditions/android";
            break;
        case PACKAGE:
            conditionsUrl = "https://mobile.travel.example/mapi-terms/" + "packages/" + AppLibApplication.get().getLanguage() + "/"
                    + AppLibApplication.get().getCountryCode();
            break;
        default:
            break;
        }
        return conditionsUrl;
    }

    /**
     * Only HOTEL and FLIGHT map to a detail fragment class, and other products get null. Keep this
     * in step with the next two methods.
     */
    public Class<? extends Fragment> getMyDespegarDetailsFragmentClass() {
        Class<? extends Fragment> myDespegarDetailsFragmentClass = null;
        switch (this) {
        case HOTEL:
            myDespegarDetailsFragmentClass = HotelReservationDetailFragment.class;
            break;
        case FLIGHT:
            myDespegarDetailsFragmentClass = FlightReservationDetailFragment.class;
            break;
        default:
            break;
        }
        return myDespegarDetailsFragmentClass;
    }

    /**
     * Creates a new fragment on each call, for HOTEL and FLIGHT only; other products get null.
     */
    public AbstractReservationDetailsFragment getMyDespegarDetailsFragmentInstance() {
        AbstractReservationDetailsFragment myDespegarDetailsFragment = null;
        switch (this) {
        case HOTEL:
            myDespegarDetailsFragment = new HotelReservationDetailFragment();
            break;
        case FLIGHT:
            myDespegarDetailsFragment = new FlightReservationDetailFragment();
            break;
        default:
            break;
        }
        return myDespegarDetailsFragment;
    }

    public Boolean supportMyDespegar() {
        // Returns a boxed Boolean that is true only for HOTEL and FLIGHT, the same products that
        // have detail fragments above.
        Boolean supported = false;
        switch (this) {
        case HOTEL:
            supported = true;
            break;
        case FLIGHT:
            supported = true;
            break;
        default:
            break;
        }
        return supported;
    }
    
    public int getNotificationIcon() {
        // Products without their own icon fall back to the generic notification logo.
        int notificationIcon = R.drawable.notification_logo;
        switch (this) {
        case HOTEL:
            notificationIcon = R.drawable.notification_hotel;
            break;
        case FLIGHT:
            notificationIcon = R.drawable.notification_flight;
            break;
        default:
            break;
        }
        return notificationIcon;
    }

    public String getProductName() {
        // The singular lowercase form that findByProductName matches against; the last two
        // constants keep the empty string.
        String productName = "";
        switch(this) {
            case HOTEL:
                productName = "hotel";
                break;
            case FLIGHT:
                productName = "flight";
                break;
            case CAR:
                productName = "car";
                break;
            case PACKAGE:
                productName = "package";
                break;
            default:
                break;
        }
        return productName;
    }

    public String getDpnsProductName() {
        // The upper-case identifier of each of the first four constants; the rest return null,
        // unlike the empty string from getProductName.
        String productName = null;
        switch (this) {
        case HOTEL:
            productName = "HOTEL";
            break;
        case FLIGHT:
            productName = "FLIGHT";
            break;
        case CAR:
            productName = "CAR";
            break;
        case PACKAGE:
            productName = "PACKAGE";
            break;
        default:
            break;
        }
        return productName;
    }
}
