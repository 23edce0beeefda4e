/*
 * Flight variant of the alert command. It adds flight search fields (origin city, travel dates and
 * passenger counts) read from the Bundle to the shared alert fields. It returns a
 * FlightAlertPushNotification with ALERT type, UNREAD status and the current time as dispatch
 * date. Its large icon is the flight alert drawable, and the tap intent comes from a new
 * FlightsAlertPushNotificationStrategy.
 */
package com.ixnerex.communications.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.FlightAlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.strategy.FlightsAlertPushNotificationStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * 
 * This class implements specific logic for Flight alert push notifications.
 * It validates in which circumstances notifications are fired and creates the common elements for it.
 *
 */
public class FlightAlertCommand extends AbstractAlertCommand {

    /**
     * Flight-only Bundle keys. Every value, including dates and passenger counts, is read as a
     * String and stored without parsing or checks.
     */
    public static final String FROM_CITY_NAME = "from_city_name";
    public static final String FROM_CITY_IATA = "from_city_iata";
    public static final String DEPARTURE_DATE = "departure_date";
    public static final String RETURN_DATE = "return_date";
    public static final String ADULTS = "adults";
    public static final String MINORS = "minors";
    public static final String INFANTS = "infants";

    protected static final long serialVersionUID = 6026987501005287556L;

    @Override
    protected int getLargeIconResourceId() {
        return R.drawable.cmn_notification_alert_flight;
    }

    @Override
    protected Intent createAlertProductIntent(Context context, CurrentConfiguration currentConfiguration, PushNotification pushNotification) {
        // A new strategy is created on each call, and the context parameter is not passed to it.
        FlightsAlertPushNotificationStrategy strategy = new FlightsAlertPushNotificationStrategy();
        return strategy.getActionIntent(currentConfiguration, pushNotification);
    }

    /**
     * Parameters arrive in the parent's order, with module before name, and any of them may be
     * null when the Bundle lacks that key.
     */
    @Override
    protected PushNotification createAlertPushNotificationFromIntent(Bundle bundle, String notificationId,
                                                                     String trackingSource, String module, String name, String currencyMask, String price,
                                                                     String toCityIata, String toCityName, String toCityId, String country,
                                                                     String socialId) {

        // A payload without infants leaves that field null, not zero, because getString returns
        // null for a missing key.
        String infants = bundle.getString(INFANTS);
        String minors = bundle.getString(MINORS);
        String adults = bundle.getString(ADULTS);

        String fromCityIata = bundle.getString(FROM_CITY_IATA);
        String fromCityName = bundle.getString(FROM_CITY_NAME);

        String departureDate = bundle.getString(DEPARTURE_DATE);
        String returnDate = bundle.getString(RETURN_DATE);

        FlightAlertPushNotification flightAlertPushNotification = new FlightAlertPushNotification();
        flightAlertPushNotification.setNotificationId(notificationId);
        // The type is always ALERT, whatever the payload says, so the parent's SILENT early exit
        // never applies to this command.
        flightAlertPushNotification.setType(PushNotificationType.ALERT);
        flightAlertPushNotification.setModule(module);
        // The dispatch date is the local time of handling, not a value from the payload.
        flightAlertPushNotification.setDispatchDate(DateUtils.now());
        flightAlertPushNotification.setStatus(PushNotificationStatus.UNREAD);
        flightAlertPushNotification.setName(name);
        flightAlertPushNotification.setTrackingSource(trackingSource);
        flightAlertPushNotification.setCurrencyMask(currencyMask);
        flightAlertPushNotification.setPrice(price);
        flightAlertPushNotification.setToCityIata(toCityIata);
        flightAlertPushNotification.setToCityName(toCityName);
        flightAlertPushNotification.setToCityId(toCityId);
        flightAlertPushNotification.setCountry(country);
        // shouldSendNotification calls equals on this value whenever a user is logged in, so a
        // social_id needs to be present in that case.
        flightAlertPushNotification.setSocialId(socialId);

        flightAlertPushNotification.setInfants(infants);
        flightAlertPushNotification.setMinors(minors);
        flightAlertPushNotification.setAdults(adults);

        flightAlertPushNotification.setFromCityIata(fromCityIata);
        flightAlertPushNotification.setFromCityName(fromCityName);

        flightAlertPushNotification.setDepartureDate(departureDate);
        flightAlertPushNotification.setReturnDate(returnDate);

        return flightAlertPushNotification;
    }


}
