// Stand-in for Google Analytics' install-referrer receiver (see GoogleAnalytics): keeps the campaign referrer of the
// INSTALL_REFERRER broadcast on the device.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			context.getSharedPreferences("google_analytics", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
		}
	}
}
