/*
 * Flight price alert that adds origin city, passenger counts and travel dates to the alert fields,
 * and builds a localized title and a one-line description. The description fills origin and
 * destination city names, currency and price into one template. It switches to the IATA codes when
 * either name is blank or the text is too long.
 */
package com.ixnerex.communications.gcm.domain;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.R;

public class FlightAlertPushNotification extends AlertPushNotification {
	/**
	 * Passenger counts are stored as strings; no method here parses them, and only toString prints
	 * them.
	 */
	private String infants;
    private String minors;
    private String adults;
    private String fromCityIata;
    private String fromCityName;
    private String departureDate;
    private String returnDate;
	
    public String getInfants() {
        return infants;
    }
    
	public void setInfants(final String infants) {
		this.infants = infants;
	}

	public String getMinors() {
        return minors;
    }
	
	public void setMinors(final String minors) {
		this.minors = minors;
	}

	public String getAdults() {
        return adults;
    }
	
	public void setAdults(final String adults) {
		this.adults = adults;
	}

	public String getFromCityIata() {
		return fromCityIata;
	}
	
	public void setFromCityIata(final String fromCityIata) {
		this.fromCityIata = fromCityIata;
	}
	
	public String getFromCityName() {
        return fromCityName;
    }
	
	public void setFromCityName(final String fromCityName) {
        this.fromCityName = fromCityName;
    }

	public String getDepartureDate() {
        return departureDate;
    }
	
	public void setDepartureDate(final String departureDate) {
		this.departureDate = departureDate;
	}

	public String getReturnDate() {
        return returnDate;
    }
	
	public void setReturnDate(final String returnDate) {
		this.returnDate = returnDate;
	}
	
	public String getTitle() {
        return LocalizationUtils.getString(R.string.cmnFlightAlert);
    }

    public String getDescription() {
    	// The first attempt fills the cmnPushFlight template with the full city names, currency
    	// mask and price.
    	String description = LocalizationUtils.getString(R.string.cmnPushFlight, getFromCityName(), getToCityName(), getCurrencyMask(), getPrice());
    	// Falls back when either city name is blank or the text has MAX_BIG_TEXT_SIZE or more
    	// characters; e.g. a 35-character result is replaced, while a 27-character one is kept.
    	// The fallback fills the same template with the IATA codes and is returned without a
    	// second length check.
    	if (!StringUtils.isNotBlank(getFromCityName()) || !StringUtils.isNotBlank(getToCityName()) || description.length() >= MAX_BIG_TEXT_SIZE) {
            description = LocalizationUtils.getString(R.string.cmnPushFlight, getFromCityIata(), getToCityIata(), getCurrencyMask(), getPrice());
    	}
    	return description;
    }

	@Override
	public String toString() {
		// The inherited fields are private in AlertPushNotification, so they are read through
		// getters, followed by the flight-specific fields.
		return "FlightAlertPushNotification{" + 
			"price='" + getPrice() + '\'' + 
			", currencyMask='" + getCurrencyMask() + '\'' + 
			", toCityIata='" + getToCityIata() + '\'' + 
			", toCityName='" + getToCityName() + '\'' + 
			", toCityId='" + getToCityId() + '\'' + 
			", county='" + getCountry() + '\'' + 
			", socialId='" + getSocialId() + '\'' + 
			", name='" + getName() + '\'' + 
			", type='" + getType() + '\'' + 
			", module='" + getModule() + '\'' + 
			", status='" + getStatus() + '\'' + 
			", infants='" + infants + '\'' + 
			", minors='" + minors + '\'' + 
			", adults='" + adults + '\'' + 
			", fromCityIata='" + fromCityIata + '\'' +
			", fromCityName='" + fromCityName + '\'' +
			", departureDate='" + departureDate + '\'' +
			", returnDate='" + returnDate + '\'' + 
			'}';
	}    
}
