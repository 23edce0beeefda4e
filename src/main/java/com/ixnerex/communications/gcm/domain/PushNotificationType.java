/*
 * Notification kinds, each with a text form and an optional configuration key; fromText and
 * toString convert between constants and text.
 */
package com.ixnerex.communications.gcm.domain;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;

import org.slf4j.Logger;

public enum PushNotificationType {
    /**
     * Only ALERT and PROMOTION carry a configuration key; the other four return null from
     * getConfiguration.
     */
    ALERT("alert", "notification.alert.enabled"),
    FENIX_ISSUED("fenix_issued", null),
    FENIX_CANCELLED("fenix_cancelled", null),
    PROMOTION("promotion", "notification.promotion.enabled"),
    TEXT_AND_REDIRECT("text_and_redirect", null),
    SILENT("silent", null);

    private static final Logger LOGGER = LoggerUtils.getLogger(PushNotificationType.class);
    private String text;
    private String configuration;
    
    PushNotificationType(final String text, final String configuration) {
        this.text = text;
        this.configuration = configuration;
    }
    
    /**
     * Matches the text form ignoring case; null, empty or unmatched input logs a warning and
     * returns null rather than throwing.
     */
    public static PushNotificationType fromText(final String type) {
        if (StringUtils.isNotEmpty(type)) {
            for (final PushNotificationType t : values()) {
                if (type.equalsIgnoreCase(t.text)) {
                    return t;
                }
            }
        }
        LOGGER.warn("Push notification type with text {} does not exists", type);
        return null;
    }

    public String getConfiguration() {
        return configuration;
    }
        
    /**
     * Returns the lowercase text, which fromText maps back to the same constant.
     */
    public String toString() {
        return text;
    }
}
