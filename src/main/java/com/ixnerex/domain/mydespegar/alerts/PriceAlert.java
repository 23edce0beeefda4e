/*
 * Builds and holds a price alert for either a flight or a hotel, made of a route, a stay and a
 * list of priced options. Each constructor except the empty one puts exactly one PriceAlertDetail
 * into options. The static factories start from one of those constructors, then add a Route and,
 * for requests, a Stay built from fixed dates or from the month and nights the user picked.
 * getType, isOneWay and getFirstOption all read only the first option, so callers rely on that
 * single-option layout.
 */
package com.ixnerex.domain.mydespegar.alerts;

import com.ixnerex.shopping.domain.pricealerts.Client;
import com.ixnerex.shopping.domain.pricealerts.Month;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.ui.PriceAlertNights;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gm.despegar.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PriceAlert implements Serializable {

    private static final long serialVersionUID = 6009295937767296322L;

    private Long id;

    private Route route;

    private Client client;

    private Stay stay;

    private String country;

    /**
     * Null after the no-argument constructor until setOptions is called; every other constructor
     * creates a one-element list.
     */
    private List<PriceAlertDetail> options;

    public PriceAlert() {
    }

    public PriceAlert(String country) {
        this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL));
        this.country = country;
    }

    public PriceAlert(String country, boolean oneWay) {
        this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.FLIGHT, oneWay));
        this.country = country;
    }

    public PriceAlert(String country, String currency, BigDecimal price, boolean oneWay) {
        this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.FLIGHT, currency, price, oneWay));
        this.country = country;
    }

    public PriceAlert(String country, String currency, BigDecimal price, PriceAlertDetail.Stars rating) {
        this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL, currency, price, rating));
        this.country = country;
    }

    public PriceAlert(String country, String currency, BigDecimal price, Long hotelOid) {
        // hotelOid is unboxed here, so a null id throws NullPointerException before any state is
        // set.
        this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL, currency, price, hotelOid.longValue()));
        this.country = country;
    }

    public PriceAlert(String country, Long hotelOid, String title) {
        PriceAlertDetail detail = new PriceAlertDetail(ProductType.HOTEL, hotelOid.longValue());
        HotelMapi hotel = new HotelMapi();
        hotel.setName(title);
        detail.setHotelMapi(hotel);
        this.options = Lists.newArrayList(detail);
        this.country = country;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<PriceAlertDetail> getOptions() {
        return options;
    }

    public void setOptions(List<PriceAlertDetail> options) {
        this.options = options;
    }

    public Stay getStay() {
        return stay;
    }

    public void setStay(Stay stay) {
        this.stay = stay;
    }

    @JsonIgnore
    public ProductType getType() {
        // Turns the first option's product name back into a ProductType; it is null when options
        // is null or empty, and @JsonIgnore keeps this derived value out of JSON.
        return !Lists.isNullOrEmpty(getOptions()) ? ProductType.findByProductName(getOptions().get(0).getType()) : null;
    }

    @JsonIgnore
    public Boolean isOneWay() {
        // An alert with no options reports one-way. Otherwise the first option's Boolean is
        // unboxed, so callers must only use this where that flag is set; the hotel constructors
        // leave it null.
        return this.options == null || this.options.isEmpty() ? true : this.options.get(0).isOneWay().booleanValue();
    }

    @JsonIgnore
    public PriceAlertDetail getFirstOption() {
        return !Lists.isNullOrEmpty(this.options) ? this.options.get(0) : null;
    }

    public static PriceAlert createFlightPriceAlertByMonthsAndNightsRequest(String countryCode, String currencyCode, BigDecimal price, List<String> monthsSelected, PriceAlertNights nightsSelected, String airportFrom, String airportTo, boolean oneWay) {
        PriceAlert flightPriceAlert = createFlightPriceAlertBase(countryCode, currencyCode, price, airportFrom, airportTo, oneWay);
        setNightsAndMonths(flightPriceAlert, monthsSelected, nightsSelected);
        return flightPriceAlert;
    }

    /**
     * Only a departure date is set, so the Stay has no toDate and its getTo returns null.
     */
    public static PriceAlert createFlightOneWayPriceAlertByFixedStayRequest(String countryCode, String currencyCode, BigDecimal price, String airportFrom, String airportTo, Date departureDate) {
        PriceAlert flightOneWayPriceAlert = createFlightPriceAlertBase(countryCode, currencyCode, price, airportFrom, airportTo, true);
        flightOneWayPriceAlert.setStay(new Stay(departureDate));
        return flightOneWayPriceAlert;
    }

    public static PriceAlert createFlightPriceAlertByFixedStayRequest(String countryCode, String currencyCode, BigDecimal price, String airportFrom, String airportTo, Date departureDate, Date returnDate) {
        PriceAlert flightPriceAlert = createFlightPriceAlertBase(countryCode, currencyCode, price, airportFrom, airportTo, false);
        flightPriceAlert.setStay(new Stay(departureDate, returnDate));
        return flightPriceAlert;
    }

    /**
     * Shared by the three flight factories: a priced flight detail with the oneWay flag, plus a
     * route carrying both airport codes.
     */
    private static PriceAlert createFlightPriceAlertBase(String countryCode, String currencyCode, BigDecimal price, String airportFrom, String airportTo, boolean oneWay) {
        PriceAlert priceAlert = new PriceAlert(countryCode, currencyCode, price, oneWay);
        priceAlert.setRoute(new Route(airportFrom, airportTo));
        return priceAlert;
    }

    public static PriceAlert createFlightPriceAlertWithOriginAndDestination(String countryCode, String airportFrom, String airportFromName, String airportTo, String airportToName, boolean oneWay) {
        PriceAlert priceAlert = new PriceAlert(countryCode, oneWay);
        Route route = new Route(airportFrom, airportTo);
        route.setOriginCityDescription(airportFromName);
        route.setDestinationCityDescription(airportToName);
        priceAlert.setRoute(route);
        return priceAlert;
    }

    /**
     * The hotel-id overload of createHotelPriceAlertBaseRequest sets no Route, so route stays null
     * on this alert.
     */
    public static PriceAlert createHotelPriceAlertByHotelIdMonthsAndNightsRequest(String countryCode, String currencyCode, BigDecimal price, List<String> monthsSelected, PriceAlertNights nightsSelected, PriceAlertDetail.Stars minStart, Long hotelOid) {

        PriceAlert priceAlert = createHotelPriceAlertBaseRequest(countryCode, currencyCode, price, minStart, hotelOid);

        setNightsAndMonths(priceAlert, monthsSelected, nightsSelected);

        return priceAlert;
    }

    public static PriceAlert createHotelPriceAlertByMonthsAndNightsRequest(String countryCode, String currencyCode, BigDecimal price, List<String> monthsSelected, PriceAlertNights nightsSelected, PriceAlertDetail.Stars minStart, String destinationAirport) {

        PriceAlert priceAlert = createHotelPriceAlertBaseRequest(countryCode, currencyCode, price, minStart, destinationAirport);

        setNightsAndMonths(priceAlert, monthsSelected, nightsSelected);

        return priceAlert;
    }

    public static PriceAlert createHotelPriceAlertByHotelIdFixedStayRequest(String countryCode, String currencyCode, BigDecimal price, PriceAlertDetail.Stars minStart, Long id, Date checkInDate, Date checkOutDate) {

        PriceAlert priceAlert = createHotelPriceAlertBaseRequest(countryCode, currencyCode, price, minStart, id);
        priceAlert.setStay(new Stay(checkInDate, checkOutDate));

        return priceAlert;
    }

    public static PriceAlert createHotelPriceAlertByFixedStayRequest(String countryCode, String currencyCode, BigDecimal price, PriceAlertDetail.Stars minStart, String destinationAirport, Date checkInDate, Date checkOutDate) {

        PriceAlert priceAlert = createHotelPriceAlertBaseRequest(countryCode, currencyCode, price, minStart, destinationAirport);
        priceAlert.setStay(new Stay(checkInDate, checkOutDate));

        return priceAlert;
    }

    /**
     * Hotel alerts by airport carry only a destination code; the Route's origin city keeps no
     * code.
     */
    private static PriceAlert createHotelPriceAlertBaseRequest(String countryCode, String currencyCode, BigDecimal price, PriceAlertDetail.Stars minStart, String destinationAirport) {

        PriceAlert priceAlert = new PriceAlert(countryCode, currencyCode, price, minStart);
        priceAlert.setRoute(new Route(destinationAirport));

        return priceAlert;
    }

    /**
     * Builds the option around the hotel id alone, with no Route; getRoute then returns null.
     */
    private static PriceAlert createHotelPriceAlertBaseRequest(String countryCode, String currencyCode, BigDecimal price, PriceAlertDetail.Stars minStart, Long hotelOid) {
        return new PriceAlert(countryCode, currencyCode, price, hotelOid);
    }

    public static PriceAlert createHotelPriceAlertByHotelIdWithDestination(String countryCode, Long hotelId, String destinationName) {
        return new PriceAlert(countryCode, hotelId, destinationName);
    }

    public static PriceAlert createHotelPriceAlertWithDestination(String countryCode, String destinationAirport, String destinationName) {
        PriceAlert priceAlert = new PriceAlert(countryCode);
        Route route = new Route(destinationAirport);
        route.setDestinationCityDescription(destinationName);
        priceAlert.setRoute(route);
        return priceAlert;
    }

    /**
     * monthsSelected must not be null, because isEmpty is called on it. If it is empty and
     * nightsSelected is null, no Stay is set at all. A non-empty list that holds only the
     * localized "indistinct" label still gives a Stay, with an empty months list, because the
     * check runs before filtering.
     */
    private static void setNightsAndMonths(PriceAlert priceAlert, List<String> monthsSelected, PriceAlertNights nightsSelected) {
        if (!monthsSelected.isEmpty() || nightsSelected != null) {
            List<Month> months = Lists.newArrayList();
            for (String monthAndYearLabel : monthsSelected) {
                // The localized "indistinct" entry means no specific month and is skipped. Every
                // other label must parse with the "MMMM yyyy" pattern (full month name and
                // four-digit year) and becomes a Month holding the enum name and the year.
                if (!LocalizationUtils.getString(R.string.indistinct).equals(monthAndYearLabel)) {
                    Month month = new Month();
                    Date monthAndYear = DateUtils.parse(monthAndYearLabel, "MMMM yyyy");
                    month.setMonth(com.ixnerex.shopping.util.ShoppingDateUtils.getMonthOfYear(monthAndYear).name());
                    month.setYear(DateUtils.getYear(monthAndYear));
                    months.add(month);
                }
            }
            // null and INDISTINCT both give a plain ranged stay with months only; WEEKEND gives
            // ON_WEEKENDS.
            if (nightsSelected == null || PriceAlertNights.INDISTINCT.equals(nightsSelected)) {
                priceAlert.setStay(new Stay(months, false));
            } else if (PriceAlertNights.WEEKEND.equals(nightsSelected)) {
                priceAlert.setStay(new Stay(months, true));
            } else if (nightsSelected.byRange()) {
                priceAlert.setStay(new Stay(nightsSelected.getNights()[0], nightsSelected.getNights()[1], months));
            } else {
                priceAlert.setStay(new Stay(nightsSelected.getNights()[0], months));
            }
        }
    }

}
