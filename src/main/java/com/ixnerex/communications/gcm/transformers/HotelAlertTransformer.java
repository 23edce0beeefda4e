/*
 * Builds a hotel alert push notification from a notification response and its hotel alert payload.
 * Identity, status and dispatch date come from the response envelope, while destination, hotel,
 * stay dates, price and guest distribution come from the payload. The type is alert and the module
 * is hotels.
 */
package com.ixnerex.communications.gcm.transformers;

import com.ixnerex.communications.gcm.domain.HotelAlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.service.response.HotelAlertPushNotificationResponse;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;

public class HotelAlertTransformer implements Transformer {

  @Override
  public PushNotification transform(NotificationResponse notification) {
    // The cast runs before anything is built: a payload of another type throws ClassCastException,
    // and a null payload throws NullPointerException at the first getter.
    HotelAlertPushNotificationResponse data = (HotelAlertPushNotificationResponse) notification.getData();
    HotelAlertPushNotification hotelAlertPushNotification = new HotelAlertPushNotification();
    hotelAlertPushNotification.setNotificationId(notification.getId());

    hotelAlertPushNotification.setType(PushNotificationType.ALERT);
    hotelAlertPushNotification.setName(PushNotificationType.ALERT.toString());
    hotelAlertPushNotification.setModule("HOTELS");
    // Status text is mapped through fromText, unlike the other fields, which are copied as they
    // are.
    hotelAlertPushNotification.setStatus(PushNotificationStatus.fromText(notification.getStatus()));
    hotelAlertPushNotification.setCurrencyMask(data.getCurrencyMask());
    hotelAlertPushNotification.setPrice(data.getPrice());
    hotelAlertPushNotification.setToCityIata(data.getToCityIata());
    hotelAlertPushNotification.setToCityName(data.getToCityName());
    hotelAlertPushNotification.setToCityId(data.getToCityId());
    hotelAlertPushNotification.setCountry(data.getCountry());
    hotelAlertPushNotification.setSocialId(data.getSocialId());
    hotelAlertPushNotification.setHotelId(data.getHotelId());
    // Distribution is stored as text, so String.valueOf turns the payload value into its string
    // form.
    hotelAlertPushNotification.setDistribution(String.valueOf(data.getDistribution()));
    hotelAlertPushNotification.setCheckin(data.getCheckin());
    hotelAlertPushNotification.setCheckout(data.getCheckout());
    hotelAlertPushNotification.setDispatchDate(notification.getDispatchDate());

    return hotelAlertPushNotification;
  }

}
