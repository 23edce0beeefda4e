/*
 * Maps the text type values of old push notifications to enum constants, ignoring case, and gives
 * the text back through toString.
 */
package com.ixnerex.communications.gcm.domain.old;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;

import org.slf4j.Logger;

public enum OldPushNotificationType {

	RESERVATION_CANCELED("reservation_canceled"), RESERVATION_ISSUED("reservation_issued"), PROMOTION("promotion"),PROMOTION_DISCOUNT("promotion_discount"), ALERT_FLIGHT("alert_match_flight"), ALERT_HOTEL("alert_match_hotel");

	/** Logger. */
	private static final Logger LOGGER = LoggerUtils.getLogger(OldPushNotificationType.class);

	private String	text;

	private OldPushNotificationType(String text) {

		this.text = text;
	}

	/**
	 * Returns the first constant whose text matches the input ignoring case; for example,
	 * "ALERT_MATCH_HOTEL" gives ALERT_HOTEL. Null, empty or unknown input logs a warning and
	 * yields null, so callers must check for null.
	 */
	public static OldPushNotificationType fromText(String text) {

		if (StringUtils.isNotEmpty(text)) {
			for (OldPushNotificationType pushNotificationType : values()) {
				if (text.equalsIgnoreCase(pushNotificationType.text)) {
					return pushNotificationType;
				}
			}
		}
		LOGGER.warn("Old push notification type with text {} does not exists", text);
		return null;
	}

	@Override
	public String toString() {
		return text;
	}

}
