package com.ixnerex.commons.firebase.fcm;

import com.ixnerex.commons.java.http.Server;

/**
 * A server that sends push messages through Firebase Cloud Messaging, with its sender id.
 */
public interface FcmSender extends Server {

	/**
	 * @return the FCM sender id that the registration token is asked for
	 */
	String getSenderId();
}
