/*
 * Builds a flight alert push notification from a notification response whose data payload carries
 * the alert search details. The response envelope supplies id, status and dispatch date, while the
 * payload supplies route, dates, passenger counts, country and price. Module and type are fixed to
 * flights and alert.
 */
package com.ixnerex.communications.gcm.transformers;

import com.ixnerex.communications.gcm.domain.FlightAlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.service.response.FlightAlertPushNotificationResponse;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;

public class FlightAlertTransformer implements Transformer {

  @Override
  public PushNotification transform(NotificationResponse notification) {
    // The cast throws ClassCastException if the payload is some other response type, and a null
    // payload makes the first getter below throw NullPointerException.
    FlightAlertPushNotificationResponse data = (FlightAlertPushNotificationResponse) notification.getData();

    FlightAlertPushNotification flightAlertPushNotification = new FlightAlertPushNotification();
    flightAlertPushNotification.setNotificationId(notification.getId());

    flightAlertPushNotification.setModule("FLIGHTS");
    flightAlertPushNotification.setType(PushNotificationType.ALERT);

    // Passenger counts are stored as text, so String.valueOf gives each count's string form; an
    // adult count of 2 becomes "2".
    flightAlertPushNotification.setAdults(String.valueOf(data.getAdults()));
    flightAlertPushNotification.setDepartureDate(data.getDepartureDate());
    flightAlertPushNotification.setFromCityIata(data.getFromCityIata());
    flightAlertPushNotification.setFromCityName(data.getFromCityName());
    flightAlertPushNotification.setReturnDate(data.getReturnDate());
    flightAlertPushNotification.setInfants(String.valueOf(data.getInfants()));
    flightAlertPushNotification.setMinors(String.valueOf(data.getMinors()));
    flightAlertPushNotification.setCountry(data.getCountry());
    flightAlertPushNotification.setCurrencyMask(data.getCurrencyMask());
    flightAlertPushNotification.setPrice(data.getPrice());
    flightAlertPushNotification.setSocialId(data.getSocialId());
    flightAlertPushNotification.setToCityIata(data.getToCityIata());
    flightAlertPushNotification.setToCityId(data.getToCityId());
    flightAlertPushNotification.setToCityName(data.getToCityName());

    // Status text from the response is mapped to the enum by fromText, and the name reuses the
    // alert type's string form so name and type agree.
    flightAlertPushNotification.setStatus(PushNotificationStatus.fromText(notification.getStatus()));
    flightAlertPushNotification.setName(PushNotificationType.ALERT.toString());
    flightAlertPushNotification.setDispatchDate(notification.getDispatchDate());

    return flightAlertPushNotification;
  }
}
