// Stand-in for Google Play services GCM Network Manager (play-services-gcm), not the real library: it is not served.
// It runs each scheduled task in this process: after the task's delay it starts the task's service. A task its service
// asks to reschedule runs again later, as the real manager retries it: after an exponential back-off from 30 s (here it
// stops doubling at an hour).
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GcmNetworkManager {

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_RESCHEDULE = 1;
	public static final int RESULT_FAILURE = 2;

	static final String EXTRA_TAG = "gcmTaskTag";
	static final String EXTRA_TASK_EXTRAS = "gcmTaskExtras";
	static final String EXTRA_ATTEMPT = "gcmTaskAttempt";

	private static final long INITIAL_BACKOFF_SECONDS = 30;
	private static final long MAXIMUM_BACKOFF_SECONDS = 3600;

	private static GcmNetworkManager instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private GcmNetworkManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GcmNetworkManager getInstance(Context context) {
		if (instance == null) {
			instance = new GcmNetworkManager(context);
		}
		return instance;
	}

	public void schedule(Task task) {
		final Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK);
		intent.setComponent(new ComponentName(context, task.getServiceName()));
		intent.putExtra(EXTRA_TAG, task.getTag());
		intent.putExtra(EXTRA_TASK_EXTRAS, task.getExtras());
		startLater(intent, task.getDelaySeconds());
	}

	/**
	 * Runs again, after the next back-off, the task whose service was started with this intent.
	 */
	void reschedule(Intent taskIntent) {
		int attempt = taskIntent.getIntExtra(EXTRA_ATTEMPT, 0);
		Intent intent = new Intent(taskIntent).putExtra(EXTRA_ATTEMPT, attempt + 1);
		startLater(intent, Math.min(INITIAL_BACKOFF_SECONDS << Math.min(attempt, 7), MAXIMUM_BACKOFF_SECONDS));
	}

	private void startLater(final Intent intent, long delaySeconds) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				context.startService(intent);
			}
		}, delaySeconds * 1000L);
	}
}
