/*
 * Comparator that orders notifications by dispatch date, newest first.
 */
package com.ixnerex.communications.gcm.domain;

import java.util.Comparator;

public enum PushNotificationSort implements Comparator<PushNotification> {
    DISPATCH_DATE {
        @Override
        public int compare(final PushNotification pushNotification1, final PushNotification pushNotification2) {
            // Arguments are compared in reverse so that later dates come first; both dispatch
            // dates must be non-null.
            return pushNotification2.getDispatchDate().compareTo(pushNotification1.getDispatchDate());
        }
    }
}
