/*
 * Contract for turning one notification response into the matching push notification subtype; each
 * implementation casts to one payload type.
 */
package com.ixnerex.communications.gcm.transformers;

import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;

public interface Transformer {

  public PushNotification transform(NotificationResponse notification);
}
