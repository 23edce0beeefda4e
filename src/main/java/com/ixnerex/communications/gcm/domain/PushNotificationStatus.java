/*
 * Read state of a notification, with conversion to and from its lowercase text form.
 */
package com.ixnerex.communications.gcm.domain;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;

import org.slf4j.Logger;

public enum PushNotificationStatus {
    READ("read"),
    UNREAD("unread");
    
    private static final Logger LOGGER = LoggerUtils.getLogger(PushNotificationStatus.class);
    private String text;
    
    PushNotificationStatus(final String text) {
        this.text = text;
    }
    
    /**
     * Matches ignoring case, so "READ" gives READ; null, empty or unknown text logs a warning and
     * returns null, which callers must handle.
     */
    public static PushNotificationStatus fromText(final String status) {
        if (StringUtils.isNotEmpty(status)) {
            for (final PushNotificationStatus s : values()) {
                if (status.equalsIgnoreCase(s.text)) {
                    return s;
                }
            }
        }
        LOGGER.warn("Push notification status with text {} does not exists", status);
        return null;
    }
    
    /**
     * Returns the text that fromText accepts, so the two round-trip.
     */
    public String toString() {
        return text;
    }
}
