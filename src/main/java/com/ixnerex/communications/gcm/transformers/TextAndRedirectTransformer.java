/*
 * Builds a text-and-redirect push notification tagged with the module ALL from a notification
 * response and its payload. Envelope fields give id, dispatch date and status, and the payload
 * gives title, message, their big variants, deeplink, image and minimum app version. It differs
 * from the promotion transformer in adding an image and carrying no promotion token.
 */
package com.ixnerex.communications.gcm.transformers;

import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.domain.TextAndRedirectPushNotification;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.hawaii.service.response.TextPushAndRedirectPushNotificationResponse;

public class TextAndRedirectTransformer implements Transformer {

  @Override
  public PushNotification transform(NotificationResponse notificationResponse) {
    // The cast throws ClassCastException for any other payload type, and a null payload fails at
    // the first getter.
    TextPushAndRedirectPushNotificationResponse data = (TextPushAndRedirectPushNotificationResponse) notificationResponse.getData();

    TextAndRedirectPushNotification textAndRedirectPushNotification = new TextAndRedirectPushNotification();
    textAndRedirectPushNotification.setNotificationId(notificationResponse.getId());

    textAndRedirectPushNotification.setType(PushNotificationType.TEXT_AND_REDIRECT);
    textAndRedirectPushNotification.setModule("ALL");
    textAndRedirectPushNotification.setName(PushNotificationType.TEXT_AND_REDIRECT.toString());
    textAndRedirectPushNotification.setDispatchDate(notificationResponse.getDispatchDate());
    textAndRedirectPushNotification.setStatus(PushNotificationStatus.fromText(notificationResponse.getStatus()));

    textAndRedirectPushNotification.setTitle(data.getTitle());
    textAndRedirectPushNotification.setMessage(data.getMessage());
    textAndRedirectPushNotification.setBigTitle(data.getBigTitle());
    textAndRedirectPushNotification.setBigMessage(data.getBigMessage());
    // String.valueOf gives the version code's text form; for example, 42 becomes "42".
    textAndRedirectPushNotification.setMinAppVersionCode(String.valueOf(data.getMinAppVersionCode()));
    textAndRedirectPushNotification.setDeeplink(data.getDeeplink());
    textAndRedirectPushNotification.setImage(data.getImage());
    return textAndRedirectPushNotification;
  }

}
