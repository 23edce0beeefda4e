package com.ixnerex.commons.android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.IdGenerator;

/**
 * Sends a service's intent again later, after a failure: the first retry one minute later, each next one after
 * twice the previous wait, at most {@link #MAX_RETRIES} times.
 */
public class IntentRetryUtils {

	private static final String RETRY_COUNT_EXTRA = "intentRetryCount";
	private static final int MAX_RETRIES = 5;
	private static final long FIRST_RETRY_DELAY_MILLIS = 60 * 1000L;

	/**
	 * @param intent the intent the service was started with (it names the service)
	 */
	public static void retry(Intent intent) {
		int retryCount = intent.getIntExtra(RETRY_COUNT_EXTRA, 0);
		if (retryCount < MAX_RETRIES) {
			Intent retryIntent = new Intent(intent);
			retryIntent.putExtra(RETRY_COUNT_EXTRA, retryCount + 1);
			Context context = AbstractApplication.get();
			PendingIntent pendingIntent = PendingIntent.getService(context, IdGenerator.getIntId(), retryIntent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + (FIRST_RETRY_DELAY_MILLIS << retryCount), pendingIntent);
		}
	}
}
