// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
// It runs each job in this process: after the start of its window (or its retry backoff) it starts
// the job's service, which reports the result back for a retry.
package com.firebase.jobdispatcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GooglePlayDriver implements Driver {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private final Context context;

	public GooglePlayDriver(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean schedule(Job job) {
		schedule(context, job, 0, job.getTrigger().getWindowStart());
		return true;
	}

	static void schedule(final Context context, Job job, int retry, long delaySeconds) {
		final Intent intent = new Intent();
		intent.setComponent(new ComponentName(context, job.getService()));
		JobService.putJob(intent, job, retry);
		HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				context.startService(intent);
			}
		}, delaySeconds * 1000L);
	}
}
