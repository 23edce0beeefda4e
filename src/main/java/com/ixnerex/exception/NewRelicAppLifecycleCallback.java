/*
 * When providers initialise, registers every New Relic remote-config parameter with the Firebase
 * remote-config helper so the helper knows them.
 */
package com.ixnerex.exception;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.commons.analytics.NewRelicRemoteConfigParameter;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;

public class NewRelicAppLifecycleCallback extends ApplicationLifecycleCallback {

	@Override
	public void onProviderInit(Context context) {
		FirebaseRemoteConfigHelper.addRemoteConfigParameters(NewRelicRemoteConfigParameter.values());
	}

}
