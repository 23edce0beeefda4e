package com.pelteno.insider;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.bridge.JobBuilderCompat;
import app.dispatch.TaskDispatcher;

import java.util.Random;

public class SessionPayloadJobService extends JobService {

    public static final int a = 0;

    public static JobInfo.Builder a(Context context) {
        try {
            Random random = new Random();
            // Ids fall in 1000000 to 9999999. A repeated id replaces the job already scheduled
            // under it.
            int jobId = random.nextInt(9000000) + 1000000;
            ComponentName jobServiceComponent = new ComponentName(context, SessionPayloadJobService.class);
            // The job runs no sooner than 2 s after scheduling. It is forced by 7 s, and any
            // network is required.
            JobInfo.Builder builder = new JobInfo.Builder(jobId, jobServiceComponent)
                    .setMinimumLatency(2000)
                    .setOverrideDeadline(7000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobBuilderCompat.configure(builder);
            }
            return builder;
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
            // Returns null on failure, so callers must check the builder before scheduling.
            return null;
        }
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        Thread myThread = null;
        try {
            myThread = new Thread(new TaskDispatcher(15, this, params));
            myThread.start();
        } catch (Exception exception) {
            b(params);
            Insider.Instance.putException(exception);
        }
        // true means the work continues on the new thread, so jobFinished must be called later
        // through b.
        return true;
    }

    @Override
    public final boolean onStopJob(final JobParameters params) {
        // false: a job the system stops is not rescheduled.
        return false;
    }

    public final void b(JobParameters params) {
        try {
            jobFinished(params, false);
            Log.i("Insider", "sessionPayloadServiceIsStopped");
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }
}
