package com.ixnerex.commons.android.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnerex.commons.android.utils.IntentRetryUtils;
import com.ixnerex.commons.service.WorkerService;

/**
 * Registers the device's push registration id (the Firebase instance token, which replaced the GCM one) on the
 * app's server. While the device has no token yet, the registration is retried later.
 */
public abstract class AbstractGcmRegistrationService extends WorkerService {

	@Override
	protected void doExecute(Intent intent) {
		String registrationId = FirebaseInstanceId.getInstance().getToken();
		if (registrationId != null) {
			onRegisterOnServer(registrationId);
		} else {
			IntentRetryUtils.retry(intent);
		}
	}

	/**
	 * Sends the registration id to the app's server.
	 */
	protected abstract void onRegisterOnServer(String registrationId);

	protected static void runRegistrationService(Context context, Class<? extends AbstractGcmRegistrationService> serviceClass) {
		WorkerService.runIntentInService(context, new Intent(), serviceClass, false);
	}
}
