// Stand-in for Google Play services GCM Network Manager (play-services-gcm), not the real library: it is not served.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Runs the tasks that {@link GcmNetworkManager} hands it, each on a worker thread. A task that answers
 * {@link GcmNetworkManager#RESULT_RESCHEDULE} is handed back to the manager, which runs it again later.
 */
public abstract class GcmTaskService extends Service {

	public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";

	public abstract int onRunTask(TaskParams params);

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String tag = intent.getStringExtra(GcmNetworkManager.EXTRA_TAG);
		final Bundle extras = intent.getBundleExtra(GcmNetworkManager.EXTRA_TASK_EXTRAS);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (onRunTask(new TaskParams(tag, extras)) == GcmNetworkManager.RESULT_RESCHEDULE) {
						GcmNetworkManager.getInstance(GcmTaskService.this).reschedule(intent);
					}
				} finally {
					stopSelf(startId);
				}
			}
		}, "GcmTaskService-" + tag).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
