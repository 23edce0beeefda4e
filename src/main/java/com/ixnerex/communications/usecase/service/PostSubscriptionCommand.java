/*
 * Posts the device's subscription settings to the remote API as a retriable command. One
 * subscription is sent per notification type that has a configuration key, each enabled according
 * to the boolean stored under that key. TASK_FINISHED is saved as false at the start and removed
 * only on success, so after a failed run it stays behind as false.
 */
package com.ixnerex.communications.usecase.service;

import android.os.Bundle;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.domain.Subscription;
import com.ixnerex.core.analytics.upa.UpaContext;

import java.util.List;

public class PostSubscriptionCommand extends RetriableServiceCommand {

    public static final String TASK_FINISHED = PostSubscriptionCommand.class.getName() + ".taskFinished";

	@Override
	public int execute(Bundle parameters) {
		try {
	        SharedPreferencesHelper.get().savePreference(TASK_FINISHED, false);
			String upaId = UpaContext.get().getUpaTrackerId();
			List<Subscription> subscriptions = createSubscriptions();
			CommunicationsAppModule.get().getHawaiiMobileApiService().postSubscriptions(upaId, subscriptions);
		} catch (Exception e) {
			// Any exception, including one from the post, makes the command return 1; 0 is
			// returned only after a successful post.
			return 1;
		}

        SharedPreferencesHelper.get().removePreferences(TASK_FINISHED);
        return 0;
	}

	private List<Subscription> createSubscriptions() {
		List<Subscription> subscriptions = Lists.newArrayList();
		for (PushNotificationType type : PushNotificationType.values()) {
			String configuration = type.getConfiguration();
			if (configuration != null) {
				// A type whose key was never saved counts as enabled, since the default is true.
				Boolean enabled = SharedPreferencesUtils.loadPreferenceAsBoolean(configuration, true);
				Subscription subscription = new Subscription();
				subscription.setType(type.name());
				subscription.setEnabled(enabled);
				subscriptions.add(subscription);
			}
		}
		return subscriptions;
	}

}
