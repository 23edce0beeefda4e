/*
 * Hotel alert payload, the subclass Jackson picks when an alert's module is HOTELS. It adds stay
 * dates, distribution, destination city details, hotel id, country and currency mask to the base
 * alert fields. Fields without a JsonProperty are filled from JSON keys that equal their names.
 */
package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * currency_mask, to_city_iata, to_city_id and to_city_name use the same keys as the flight alert.
 * They are declared again here because they do not live in the shared base.
 */
public class HotelAlertPushNotificationResponse extends AlertPushNotificationResponse{

    /**
     * The check-in and check-out values are raw, unannotated strings, so their JSON keys are the
     * field names as written.
     */
    private String checkin;
    private String checkout;
    /**
     * distribution is an Integer, so it is null when the key is missing from the payload.
     */
    private Integer distribution;
    @JsonProperty("currency_mask")
    private String currencyMask;
    @JsonProperty("to_city_iata")
    private String toCityIata;
    @JsonProperty("to_city_id")
    private String toCityId;
    @JsonProperty("to_city_name")
    private String toCityName;
    @JsonProperty("hotel_id")
    private String hotelId;
    private String country;

    public String getCurrencyMask() {
        return currencyMask;
    }

    public void setCurrencyMask(String currencyMask) {
        this.currencyMask = currencyMask;
    }

    public String getToCityIata() {
        return toCityIata;
    }

    public void setToCityIata(String toCityIata) {
        this.toCityIata = toCityIata;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public Integer getDistribution() {
        return distribution;
    }

    public void setDistribution(Integer distribution) {
        this.distribution = distribution;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getToCityId() {
        return toCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    @Override
    public String toString() {
        // This class's fields come first, followed by the alert base's fields through
        // super.toString().
        return "HotelAlertPushNotificationResponse{" +
                "currencyMask='" + currencyMask + '\'' +
                ", toCityIata='" + toCityIata + '\'' +
                ", country='" + country + '\'' +
                ", hotelId='" + hotelId + '\'' +
                ", toCityName='" + toCityName + '\'' +
                ", distribution=" + distribution +
                ", checkin='" + checkin + '\'' +
                ", toCityId='" + toCityId + '\'' +
                ", checkout='" + checkout + '\'' +
                "} " + super.toString();
    }

}
