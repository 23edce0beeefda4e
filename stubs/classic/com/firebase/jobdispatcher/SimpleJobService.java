// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

/**
 * JobService that runs each job on a worker thread through {@link #onRunJob}.
 */
public abstract class SimpleJobService extends JobService {

	/**
	 * @return RESULT_SUCCESS, RESULT_FAIL_RETRY or RESULT_FAIL_NORETRY
	 */
	public abstract int onRunJob(JobParameters job);

	@Override
	public boolean onStartJob(final JobParameters job) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = onRunJob(job);
				jobFinished(job, result == RESULT_FAIL_RETRY);
			}
		}, "SimpleJobService-" + job.getTag()).start();
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters job) {
		return false;
	}
}
