package com.ixnerex.commons.firebase.fcm;

import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.service.RetriableServiceCommand;

import org.slf4j.Logger;

import java.io.IOException;

/**
 * Gets the device's FCM registration token for the sender and registers it on the app's server.
 * Returns 0 when done; 1 (retry later) when the token could not be had.
 */
public abstract class AbstractFcmRegistrationCommand extends RetriableServiceCommand {

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractFcmRegistrationCommand.class);

	private static final String FCM_SCOPE = "FCM";
	private static final int RESULT_SUCCESS = 0;
	private static final int RESULT_RESCHEDULE = 1;

	@Override
	public int execute(Bundle extras) {
		String registrationId;
		try {
			registrationId = FirebaseInstanceId.getInstance().getToken(getFcmSender().getSenderId(), FCM_SCOPE);
		} catch (IOException e) {
			LOGGER.warn("The FCM registration token could not be obtained", e);
			return RESULT_RESCHEDULE;
		}
		if (registrationId == null) {
			return RESULT_RESCHEDULE;
		}
		onRegisterOnServer(registrationId, extras);
		return RESULT_SUCCESS;
	}

	protected abstract FcmSender getFcmSender();

	/**
	 * Sends the registration token to the app's server.
	 */
	protected abstract void onRegisterOnServer(String registrationId, Bundle extras);
}
