package com.ixnerex.commons.android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Schedules and cancels the app's repeating alarms.
 */
public class AlarmManagerUtils {

	private static AlarmManager getAlarmManager() {
		return (AlarmManager) AbstractApplication.get().getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Fires the pending intent at the trigger time and then every interval.
	 *
	 * @param type one of the AlarmManager types (RTC, RTC_WAKEUP, ELAPSED_REALTIME...)
	 */
	public static void scheduleAlarm(int type, long triggerAtMillis, long intervalMillis, PendingIntent pendingIntent) {
		getAlarmManager().setRepeating(type, triggerAtMillis, intervalMillis, pendingIntent);
	}

	public static void cancelAlarm(PendingIntent pendingIntent) {
		getAlarmManager().cancel(pendingIntent);
	}
}
