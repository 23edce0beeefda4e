/*
 * Flight alert payload, the subclass Jackson picks when an alert's module is FLIGHTS. It adds
 * search details to the base alert: origin and destination cities, dates, passenger counts,
 * country and currency mask. Fields without a JsonProperty are filled from JSON keys that equal
 * their names. toString chains into the alert base, so one log line shows both levels.
 */
package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightAlertPushNotificationResponse extends AlertPushNotificationResponse {

    /**
     * The passenger counts are Integer rather than int, so an absent key stays null instead of
     * becoming zero.
     */
    private Integer adults;
    @JsonProperty("currency_mask")
    private String currencyMask;
    /**
     * The destination arrives as IATA code, id and name, while the origin has only an IATA code
     * and a name.
     */
    @JsonProperty("to_city_iata")
    private String toCityIata;
    /**
     * country, infants and minors have no annotation, so their JSON keys are their plain field
     * names.
     */
    private String country;
    private Integer infants;
    private Integer minors;
    @JsonProperty("from_city_name")
    private String fromCityName;
    /**
     * Both dates are kept as raw strings. No parsing or format check happens in this class.
     */
    @JsonProperty("departure_date")
    private String departureDate;
    @JsonProperty("to_city_name")
    private String toCityName;
    @JsonProperty("from_city_iata")
    private String fromCityIata;
    @JsonProperty("to_city_id")
    private String toCityId;
    @JsonProperty("return_date")
    private String returnDate;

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

    public Integer getInfants() {
        return infants;
    }

    public void setInfants(Integer infants) {
        this.infants = infants;
    }

    public Integer getMinors() {
        return minors;
    }

    public void setMinors(Integer minors) {
        this.minors = minors;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public Integer getAdults() {
        return adults;
    }

    public void setAdults(Integer adults) {
        this.adults = adults;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getFromCityIata() {
        return fromCityIata;
    }

    public void setFromCityIata(String fromCityIata) {
        this.fromCityIata = fromCityIata;
    }

    public String getToCityId() {
        return toCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }


    @Override
    public String toString() {
        // The base alert's fields follow this class's fields, brought in by super.toString().
        return "FlightAlertPushNotificationResponse{" +
                "currencyMask='" + currencyMask + '\'' +
                ", toCityIata='" + toCityIata + '\'' +
                ", country='" + country + '\'' +
                ", infants=" + infants +
                ", minors=" + minors +
                ", fromCityName='" + fromCityName + '\'' +
                ", departureDate='" + departureDate + '\'' +
                ", adults=" + adults +
                ", toCityName='" + toCityName + '\'' +
                ", fromCityIata='" + fromCityIata + '\'' +
                ", toCityId='" + toCityId + '\'' +
                ", returnDate='" + returnDate + '\'' +
                "} " + super.toString();
    }
}
