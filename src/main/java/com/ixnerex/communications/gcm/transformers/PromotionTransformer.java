/*
 * Builds a promotion push notification from a notification response and its promotion payload.
 * Type, module and name are fixed to promotion. Id, status and dispatch date come from the
 * response, and the texts, deeplink, token and minimum app version come from the payload.
 */
package com.ixnerex.communications.gcm.transformers;

import com.ixnerex.communications.gcm.domain.PromotionPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.hawaii.service.response.PromotionPushNotificationResponse;

public class PromotionTransformer implements Transformer {

  @Override
  public PushNotification transform(NotificationResponse notification) {
    // A payload of another type makes this cast throw ClassCastException.
    PromotionPushNotificationResponse data = (PromotionPushNotificationResponse) notification.getData();

    PromotionPushNotification promotionNotification = new PromotionPushNotification();
    promotionNotification.setNotificationId(notification.getId());

    promotionNotification.setType(PushNotificationType.PROMOTION);
    promotionNotification.setModule("PROMOTION");
    promotionNotification.setDispatchDate(notification.getDispatchDate());
    promotionNotification.setStatus(PushNotificationStatus.fromText(notification.getStatus()));

    promotionNotification.setTitle(data.getTitle());
    promotionNotification.setMessage(data.getMessage());
    promotionNotification.setBigTitle(data.getBigTitle());
    promotionNotification.setBigMessage(data.getBigMessage());
    // toString is called on the version code directly, so a null value throws NullPointerException
    // here, whereas the text-and-redirect transformer uses String.valueOf.
    promotionNotification.setMinAppVersionCode(data.getMinAppVersionCode().toString());
    promotionNotification.setDeeplink(data.getDeeplink());
    promotionNotification.setPromotionToken(data.getPromotionToken());
    promotionNotification.setName(PushNotificationType.PROMOTION.toString());
    return promotionNotification;
  }

}
