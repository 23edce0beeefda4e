/*
 * Holds the filter rules returned with a discount validation, mapped from JSON through the
 * snake_case names in the Jackson annotations. Most members are plain list and string holders. The
 * two booking dates are set from text and converted by parseDate. The flight and hotel types are
 * read back as three-state booleans. ManualDiscountValidationUseCase passes each getter's value,
 * null included, to the matching filter-container method.
 */
package com.ixnerex.checkout.service.response;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class DiscountFilterResponse {

    @JsonProperty("airline_codes")
    private List<String> airlinesCodes;

    /**
     * Stored as a Date although its setter takes text; parseDate decides which shapes are
     * accepted.
     */
    @JsonProperty("booking_start_date")
    private Date bookingStartDate;

    @JsonProperty("booking_end_date")
    private Date bookingEndDate;

    /**
     * A single pattern; the validation use case wraps it in a one-element list and skips it when
     * empty.
     */
    @JsonProperty("bin_regex")
    private String binRegex;

    @JsonProperty("destination_cities")
    private List<String> destinationCities;

    /**
     * Free text compared case-insensitively in isInternationalFlight; hotelType plays the same
     * role for isInternationalHotel.
     */
    @JsonProperty("flight_type")
    private String flightType;

    @JsonProperty("hotel_type")
    private String hotelType;

    @JsonProperty("payment_quantities")
    private List<Integer> paymentQuantities;

    @JsonProperty("payment_cards")
    private List<String> paymentCards;

    @JsonProperty("payment_card_banks")
    private List<String> paymentCardBanks;

    @JsonProperty("carriers")
    private List<String> carriers;

    @JsonProperty("device_manufacturers")
    private List<String> deviceManufacturers;

    @JsonProperty("hotel_ids")
    private List<Long> hotelIds;

    public List<Integer> getPaymentQuantities() {
        return paymentQuantities;
    }

    public void setPaymentQuantities(List<Integer> paymentQuantities) {
        this.paymentQuantities = paymentQuantities;
    }

    public List<String> getPaymentCards() {
        return paymentCards;
    }

    public void setPaymentCards(List<String> paymentCards) {
        this.paymentCards = paymentCards;
    }

    public List<String> getPaymentCardBanks() {
        return paymentCardBanks;
    }

    public void setPaymentCardBanks(List<String> paymentCardBanks) {
        this.paymentCardBanks = paymentCardBanks;
    }

    public List<String> getCarriers() {
        return carriers;
    }

    public void setCarriers(List<String> carriers) {
        this.carriers = carriers;
    }

    public List<String> getDeviceManufacturers() {
        return deviceManufacturers;
    }

    public void setDeviceManufacturers(List<String> deviceManufacturers) {
        this.deviceManufacturers = deviceManufacturers;
    }

    public String getFlightType() {
        return flightType;
    }

    public String getHotelType() {
        return hotelType;
    }

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public List<String> getAirlinesCodes() {
        return airlinesCodes;
    }

    public void setAirlinesCodes(List<String> airlinesCodes) {
        this.airlinesCodes = airlinesCodes;
    }

    public List<Long> getHotelIds() {
        return hotelIds;
    }

    public void setHotelIds(List<Long> hotelIds) {
        this.hotelIds = hotelIds;
    }

    public Date getBookingStartDate() {
        return bookingStartDate;
    }

    /**
     * Takes text so that both the date-only and the date-time forms can be accepted; blank input
     * sets the field to null.
     */
    public void setBookingStartDate(String bookingStartDate) {
        this.bookingStartDate = parseDate(bookingStartDate);
    }

    public Date getBookingEndDate() {
        return bookingEndDate;
    }

    public void setBookingEndDate(String bookingEndDate) {
        this.bookingEndDate = parseDate(bookingEndDate);
    }

    public String getBinRegex() {
        return binRegex;
    }

    public void setBinRegex(String binRegex) {
        this.binRegex = binRegex;
    }

    public List<String> getDestinationCities() {
        return destinationCities;
    }

    public void setDestinationCities(List<String> destinationCities) {
        this.destinationCities = destinationCities;
    }

    /**
     * Three states: null when no flight type was sent, true only for INTERNATIONAL in any letter
     * case, and false for any other value; the use case adds no destination filter on null.
     */
    public Boolean isInternationalFlight() {
        return flightType == null ? null : "INTERNATIONAL".equalsIgnoreCase(flightType);
    }

    /**
     * Same three states as isInternationalFlight, with NON-LOCAL as the only value that yields
     * true.
     */
    public Boolean isInternationalHotel() {
        return hotelType == null ? null : "NON-LOCAL".equalsIgnoreCase(hotelType);
    }

    /**
     * Blank or null text gives null. Text of exactly four digits, hyphen, two digits, hyphen, two
     * digits is parsed as a date alone. Anything else, such as that date followed by hours,
     * minutes and seconds, goes to the longer date-time pattern, and DateUtils alone decides what
     * happens when it does not fit.
     */
    private Date parseDate(String date) {
        Date result;

        if (StringUtils.isNotBlank(date)) {
            String shortDateFormat = "\\d{4}-\\d{2}-\\d{2}";
            if (date.matches(shortDateFormat)) {
                result = DateUtils.parse(date, "yyyy-MM-dd");
            } else {
                result = DateUtils.parse(date, "yyyy-MM-dd HH:mm:ss");
            }
        } else {
            result = null;
        }

        return result;
    }

}
