// Stand-in for Firebase JobDispatcher (not served by the registry); not the real library.
// Jobs are delivered by starting the job service through AlarmManager after the trigger window
// opens; SimpleJobService runs onRunJob on a worker thread and a retry result reschedules.
package com.firebase.jobdispatcher;

public abstract class SimpleJobService extends JobService {

    public abstract int onRunJob(JobParameters job);

    @Override
    public final boolean onStartJob(final JobParameters job) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = onRunJob(job);
                jobFinished(job, result == RESULT_FAIL_RETRY);
            }
        }, "SimpleJobService").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
