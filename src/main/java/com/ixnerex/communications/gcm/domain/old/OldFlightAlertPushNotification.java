/*
 * Flight alert notification that adds passenger counts, origin city and trip dates to the shared
 * alert fields. It builds a localized title and a description meant to stay under
 * MAX_BIG_TEXT_SIZE. getDescription first tries full city names and falls back to IATA codes.
 */
package com.ixnerex.communications.gcm.domain.old;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.R;

public class OldFlightAlertPushNotification extends OldAlertPushNotification {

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

	public void setInfants(String infants) {
		this.infants = infants;
	}

	public String getMinors() {
		return minors;
	}

	public void setMinors(String minors) {
		this.minors = minors;
	}

	public String getAdults() {
		return adults;
	}

	public void setAdults(String adults) {
		this.adults = adults;
	}

	public String getFromCityIata() {
		return fromCityIata;
	}

	public void setFromCityIata(String fromCityIata) {
		this.fromCityIata = fromCityIata;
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

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	@Override
	public String getTitle() {
		return LocalizationUtils.getString(R.string.cmnFlightAlert);
	}

	@Override
	public String getDescription() {
		// First attempt: the localized cmnPushFlight text filled with origin and destination city
		// names, currency mask and price.
		String description = LocalizationUtils.getString(R.string.cmnPushFlight, getFromCityName(), getToCityName(), getCurrencyMask(), getPrice());
		// Falls back when either city name is blank or the name-based text reaches
		// MAX_BIG_TEXT_SIZE. For example, a 35-character result is at least 28, so the text is
		// rebuilt with the shorter IATA codes. The fallback text is returned without a second
		// length check.
		if (!StringUtils.isNotBlank(getFromCityName()) || !StringUtils.isNotBlank(getToCityName()) || description.length() >= MAX_BIG_TEXT_SIZE){
			description = LocalizationUtils.getString(R.string.cmnPushFlight, getFromCityIata(), getToCityIata(), getCurrencyMask(), getPrice());
		}
		return description;
	}

	@Override
	public String toString() {
		// Prints only the fields declared here; the inherited price, city and social id values are
		// left out.
		StringBuilder sb = new StringBuilder();
		sb.append("OldFlightAlertPushNotification");
		sb.append("{");
		sb.append(" infants='").append(infants).append('\'');
		sb.append(", minors='").append(minors).append('\'');
		sb.append(", adults='").append(adults).append('\'');
		sb.append(", fromCityIata='").append(fromCityIata).append('\'');
		sb.append(", fromCityName='").append(fromCityName).append('\'');
		sb.append(", departureDate='").append(departureDate).append('\'');
		sb.append(", returnDate='").append(returnDate).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
