// Stand-in for Firebase JobDispatcher (not served by the registry); not the real library.
// Jobs are delivered by starting the job service through AlarmManager after the trigger window
// opens; SimpleJobService runs onRunJob on a worker thread and a retry result reschedules.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL_RETRY = 1;
    public static final int RESULT_FAIL_NORETRY = 2;

    private static final int MAX_ATTEMPTS = 10;

    private int attempt;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String tag = intent != null ? intent.getStringExtra(FirebaseJobDispatcher.EXTRA_TAG) : null;
        attempt = intent != null ? intent.getIntExtra(FirebaseJobDispatcher.EXTRA_ATTEMPT, 0) : 0;
        final Class<? extends JobService> service = getClass();
        JobParameters parameters = new JobParameters() {
            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public Class<? extends JobService> getService() {
                return service;
            }
        };
        if (!onStartJob(parameters)) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * Ends the job; a retry is scheduled with exponential backoff.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (needsReschedule && job.getTag() != null && attempt < MAX_ATTEMPTS) {
            int next = attempt + 1;
            FirebaseJobDispatcher.schedule(this, getClass(), job.getTag(),
                    RetryStrategy.DEFAULT_EXPONENTIAL.getBackoffSeconds(next), next, true);
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
