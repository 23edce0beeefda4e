/*
 * Flight price alert. On top of the shared alert fields it reads passenger counts, origin city and
 * travel dates from the bundle. Tapping the notification opens a flight search built from those
 * values, and the notification uses the flight alert large icon. When the flights module is
 * unavailable the tap intent is null.
 */
package com.ixnerex.communications.gcm.command.old;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.old.OldFlightAlertPushNotification;
import com.ixnerex.communications.gcm.domain.old.OldPushNotification;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.FlightsApi;

public class OldFlightAlertCommand extends OldAbstractAlertCommand {

	public static final String INFANTS = "infants";
	public static final String MINORS = "minors";
	public static final String ADULTS = "adults";
	public static final String FROM_CITY_IATA = "fromCityIATA";
	public static final String FROM_CITY_NAME = "fromCityName";
	public static final String DEPARTURE_DATE = "departureDate";
	public static final String RETURN_DATE = "returnDate";

	protected static final long serialVersionUID = 6026987501005287556L;

	@Override
	protected int getLargeIconResourceId() {
		return R.drawable.cmn_notification_alert_flight;
	}

	@Override
	protected Intent createAlertProductIntent(AbstractApplication application, CurrentConfiguration currentConfiguration, OldPushNotification pushNotification) {
		Intent intent = null;

		if (FlightsApi.isAvailable() == true) {

			OldFlightAlertPushNotification OldFlightAlertPushNotification = (OldFlightAlertPushNotification) pushNotification;

			// Only these eight fields feed the search; price, currency mask, city names, country
			// and social id stay on the notification object.
			String adults = OldFlightAlertPushNotification.getAdults();
			String infants = OldFlightAlertPushNotification.getInfants();
			String minors = OldFlightAlertPushNotification.getMinors();
			String returnDate = OldFlightAlertPushNotification.getReturnDate();
			String departureDate = OldFlightAlertPushNotification.getDepartureDate();
			String fromCityIata = OldFlightAlertPushNotification.getFromCityIata();
			String toCityIata = OldFlightAlertPushNotification.getToCityIata();
			String toCityId = OldFlightAlertPushNotification.getToCityId();

			// Passenger counts and dates are forwarded as the raw strings from the push, and any
			// key missing from the bundle arrives as null.
			intent = FlightsApi.get().createFlightSearchIntent(CoreAndroidApplication.get(), adults, infants, minors, returnDate, departureDate, fromCityIata, toCityIata, toCityId, currentConfiguration);

		}
		return intent;
	}

	@Override
	protected OldPushNotification createAlertPushNotificationFromIntent(Bundle intent, String module, String name, String currencyMask, String price, String toCityIata,
		String toCityName, String toCityId, String country, String socialId) {

		// These flight-only keys come from the same bundle the shared fields were read from;
		// absent keys give null.
		String infants = intent.getString(INFANTS);
		String minors = intent.getString(MINORS);
		String adults = intent.getString(ADULTS);
		String fromCityIata = intent.getString(FROM_CITY_IATA);
		String fromCityName = intent.getString(FROM_CITY_NAME);
		String departureDate = intent.getString(DEPARTURE_DATE);
		String returnDate = intent.getString(RETURN_DATE);

		// Copies the shared alert fields first, then the flight-only ones; the name set here is
		// what createNotification gives the builder.
		OldFlightAlertPushNotification oldFlightAlertPushNotification = new OldFlightAlertPushNotification();
		oldFlightAlertPushNotification.setName(name);
		oldFlightAlertPushNotification.setCurrencyMask(currencyMask);
		oldFlightAlertPushNotification.setPrice(price);
		oldFlightAlertPushNotification.setToCityIata(toCityIata);
		oldFlightAlertPushNotification.setToCityName(toCityName);
		oldFlightAlertPushNotification.setToCityId(toCityId);
		oldFlightAlertPushNotification.setCountry(country);
		oldFlightAlertPushNotification.setSocialId(socialId);
		oldFlightAlertPushNotification.setInfants(infants);
		oldFlightAlertPushNotification.setMinors(minors);
		oldFlightAlertPushNotification.setAdults(adults);
		oldFlightAlertPushNotification.setFromCityIata(fromCityIata);
		oldFlightAlertPushNotification.setFromCityName(fromCityName);
		oldFlightAlertPushNotification.setDepartureDate(departureDate);
		oldFlightAlertPushNotification.setReturnDate(returnDate);
		return oldFlightAlertPushNotification;
	}
}
