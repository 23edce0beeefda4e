/*
 * Base receiver that unpacks an event and its criticality from a broadcast's extras and hands off
 * to a subclass.
 */
package com.ixnerex.account.analytics.juaniyo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.tracker.domain.Event;

public abstract class EventTrackerReceiver extends BroadcastReceiver {
	public static String TRACK_EVENT = "com.ixnerex.intent.action.TRACK_EVENT";
	
	protected Event event;
	protected Boolean isCritical;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		// Without extras or an event the subclass is never called. IS_CRITICAL defaults to false,
		// and both fields are overwritten on each broadcast before onEventReceive runs.
		event = (Event)bundle.getSerializable(EventTrackerHelper.EVENT_EXTRA);
		if (event != null) {
			isCritical = bundle.getBoolean(EventTrackerHelper.IS_CRITICAL, false);
			
			onEventReceive(context, intent);
		}
	}
	
	public abstract void onEventReceive(Context context, Intent intent);
}
