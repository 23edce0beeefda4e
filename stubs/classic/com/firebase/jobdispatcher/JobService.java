// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the jobs that the driver hands it. A job that ends with RESULT_FAIL_RETRY is scheduled
 * again after the backoff of its retry strategy.
 */
public abstract class JobService extends Service {

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAIL_RETRY = 1;
	public static final int RESULT_FAIL_NORETRY = 2;

	private static final String JOB_KEY_EXTRA = "jobDispatcherJobKey";
	private static final String RETRY_EXTRA = "jobDispatcherRetry";
	private static final Map<String, Job> JOBS = new HashMap<>();

	static synchronized void putJob(Intent intent, Job job, int retry) {
		String key = job.getTag() + "#" + System.identityHashCode(job);
		JOBS.put(key, job);
		intent.putExtra(JOB_KEY_EXTRA, key);
		intent.putExtra(RETRY_EXTRA, retry);
	}

	private static synchronized Job takeJob(String key) {
		return key != null ? JOBS.remove(key) : null;
	}

	/**
	 * Starts the job.
	 *
	 * @return whether the job goes on in the background (it then calls jobFinished)
	 */
	public abstract boolean onStartJob(JobParameters job);

	public abstract boolean onStopJob(JobParameters job);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Job job = intent != null ? takeJob(intent.getStringExtra(JOB_KEY_EXTRA)) : null;
		if (job == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		synchronized (this) {
			retries.put(job, intent.getIntExtra(RETRY_EXTRA, 0));
			startIds.put(job, startId);
		}
		if (!onStartJob(job)) {
			jobFinished(job, false);
		}
		return START_NOT_STICKY;
	}

	private final Map<JobParameters, Integer> retries = new HashMap<>();
	private final Map<JobParameters, Integer> startIds = new HashMap<>();

	/**
	 * Ends the job; when needsReschedule it runs again after the retry backoff.
	 */
	public final synchronized void jobFinished(JobParameters job, boolean needsReschedule) {
		Integer retry = retries.remove(job);
		Integer startId = startIds.remove(job);
		if (needsReschedule && job instanceof Job) {
			int next = retry != null ? retry + 1 : 1;
			GooglePlayDriver.schedule(this, (Job)job, next, ((Job)job).getRetryStrategy().getBackoffSeconds(next - 1));
		}
		if (startId != null) {
			stopSelf(startId);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
