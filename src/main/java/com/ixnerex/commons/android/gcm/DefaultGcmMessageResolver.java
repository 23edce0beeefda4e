package com.ixnerex.commons.android.gcm;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * Finds, among the given messages, the one whose key the push message carries in its message key extra.
 */
public class DefaultGcmMessageResolver {

	private static final String MESSAGE_KEY_EXTRA = "messageKey";

	private final List<GcmMessage> gcmMessages;

	public DefaultGcmMessageResolver(GcmMessage... gcmMessages) {
		this.gcmMessages = Arrays.asList(gcmMessages);
	}

	/**
	 * @return the extra of the push message that holds its key
	 */
	public String getMessageKeyExtraName() {
		return MESSAGE_KEY_EXTRA;
	}

	/**
	 * @return the message the intent carries, or null when its key matches none
	 */
	public GcmMessage resolve(Intent intent) {
		String messageKey = intent.getStringExtra(getMessageKeyExtraName());
		if (messageKey != null) {
			for (GcmMessage gcmMessage : gcmMessages) {
				if (messageKey.equalsIgnoreCase(gcmMessage.getMessageKey())) {
					return gcmMessage;
				}
			}
		}
		return null;
	}
}
