/*
 * Turns a notification response into a flight issuance notification, built like the cancellation
 * transformer except for the FENIX_ISSUED type and name. Envelope fields and the payload's idCro
 * are copied; the module is flights and the product type is FLIGHT.
 */
package com.ixnerex.communications.gcm.transformers;

import com.ixnerex.communications.gcm.domain.FenixPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.service.response.FenixPushNotificationResponse;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.core.domain.ProductType;

public class FlightFenixIssuedTransformer implements Transformer {

  @Override
  public PushNotification transform(NotificationResponse notification) {
    FenixPushNotification fenixPushNotification = new FenixPushNotification();
    fenixPushNotification.setNotificationId(notification.getId());

    fenixPushNotification.setType(PushNotificationType.FENIX_ISSUED);
    fenixPushNotification.setModule("FLIGHTS");
    fenixPushNotification.setDispatchDate(notification.getDispatchDate());
    fenixPushNotification.setStatus(PushNotificationStatus.fromText(notification.getStatus()));
    fenixPushNotification.setName(PushNotificationType.FENIX_ISSUED.toString());

    // The cast throws ClassCastException for any other payload type, and a null payload fails on
    // getIdCro with NullPointerException.
    FenixPushNotificationResponse fenixPushNotificationResponse = (FenixPushNotificationResponse) notification.getData();
    fenixPushNotification.setIdCro(fenixPushNotificationResponse.getIdCro());
    fenixPushNotification.setProductType(ProductType.FLIGHT);
    return fenixPushNotification;
  }

}
