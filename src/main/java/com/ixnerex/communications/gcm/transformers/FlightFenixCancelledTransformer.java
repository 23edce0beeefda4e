/*
 * Turns a notification response into a flight cancellation notification keyed by the payload's
 * idCro. Fixed values mark it as the flights module, the FENIX_CANCELLED type and the FLIGHT
 * product. Only id, status, dispatch date and idCro come from the response.
 */
package com.ixnerex.communications.gcm.transformers;

import com.ixnerex.communications.gcm.domain.FenixPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.service.response.FenixPushNotificationResponse;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.core.domain.ProductType;

public class FlightFenixCancelledTransformer implements Transformer {

  @Override
  public PushNotification transform(NotificationResponse notification) {
    FenixPushNotification fenixPushNotification = new FenixPushNotification();
    fenixPushNotification.setNotificationId(notification.getId());

    fenixPushNotification.setType(PushNotificationType.FENIX_CANCELLED);
    fenixPushNotification.setModule("FLIGHTS");
    fenixPushNotification.setStatus(PushNotificationStatus.fromText(notification.getStatus()));
    fenixPushNotification.setDispatchDate(notification.getDispatchDate());
    // The name is the type's string form, so the two stay in step.
    fenixPushNotification.setName(PushNotificationType.FENIX_CANCELLED.toString());
    fenixPushNotification.setProductType(ProductType.FLIGHT);

    // The payload is read last; if it is not a FenixPushNotificationResponse the cast throws
    // ClassCastException and nothing is returned.
    FenixPushNotificationResponse fenixPushNotificationResponse = (FenixPushNotificationResponse) notification.getData();
    fenixPushNotification.setIdCro(fenixPushNotificationResponse.getIdCro());

    return fenixPushNotification;
  }

}
