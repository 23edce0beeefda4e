package com.ixnerex.commons.android.gcm;

import android.content.Intent;

/**
 * A kind of push message: the key that names it in the message's extras, and what is done with it.
 */
public interface GcmMessage {

	String getMessageKey();

	/**
	 * @param intent the push message, its data as extras
	 */
	void handle(Intent intent);
}
