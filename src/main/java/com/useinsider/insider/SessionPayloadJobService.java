/*
 * JobService that sends a session payload saved in the "Insider" shared preferences. The static
 * builder a sets a random job id from 1000000 to 9999999, a start window of 2 to 7 seconds and any
 * network. onStartJob moves the work to a new thread and returns true, so the job stays open until
 * b calls jobFinished without asking for a reschedule.
 */
package com.useinsider.insider;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.Random;

public class SessionPayloadJobService extends JobService {

    public static final int a = 0;

    public static JobInfo.Builder a(Context context) {
        try {
            Random random = new Random();
            int jobId = random.nextInt(9000000) + 1000000;
            ComponentName jobServiceComponent = new ComponentName(context, SessionPayloadJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(jobId, jobServiceComponent)
                    .setMinimumLatency(2000)
                    .setOverrideDeadline(7000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            return builder;
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
            // Callers get null when building fails and must check for it before building the
            // JobInfo.
            return null;
        }
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        Thread myThread = null;
        try {
            myThread = new Thread(() -> sendStoredSession(params));
            myThread.start();
        } catch (Exception exception) {
            // If the thread cannot be created or started, the job is finished here so it is not
            // left open; true is still returned.
            b(params);
            Insider.Instance.putException(exception);
        }
        return true;
    }

    @Override
    public final boolean onStopJob(final JobParameters params) {
        // Returning false asks the system not to reschedule a job stopped early; nothing here
        // interrupts the worker thread.
        return false;
    }

    /**
     * Sends the session payload stored under "stored_latest_session_data" (removed with a synchronous
     * commit before parsing, so a payload that fails to parse is dropped, not retried); stored data is
     * sent even while the SDK is frozen. Every path ends in b(params).
     */
    private void sendStoredSession(JobParameters params) {
        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("Insider", Context.MODE_PRIVATE);
            String storedData = prefs.getString("stored_latest_session_data", null);
            boolean hasData = storedData != null && !storedData.isEmpty();
            // When nothing is stored and the SDK is not frozen, the key is still removed and the
            // not-found message is logged.
            if (hasData || !Insider.Instance.isSdkFrozen()) {
                prefs.edit().remove("stored_latest_session_data").commit();
                JSONObject data = null;
                try {
                    if (hasData) {
                        data = new JSONObject(storedData);
                    }
                } catch (Exception e) {
                    Insider.Instance.putException(e);
                }
                // An empty JSON object counts as no data, the same as a payload that failed to
                // parse.
                if (data != null && data.length() > 0) {
                    Log.i("Insider", "sessionPayloadServiceIsRunning");
                    Insider.Instance.sendSessionPayload(data);
                } else {
                    Log.i("Insider", "sessionPayloadServiceIsRunningButNotFoundStoredData");
                }
            } else {
                Log.i("Insider", "sessionPayloadServiceIsStopped: SDK is disabled and no stored data");
            }
            b(params);
        } catch (Exception exception) {
            b(params);
            Insider.Instance.putException(exception);
        }
    }

    /**
     * Exceptions from jobFinished are reported, not rethrown, so the catch paths that call b
     * cannot fail a second time.
     */
    public final void b(JobParameters params) {
        try {
            jobFinished(params, false);
            Log.i("Insider", "sessionPayloadServiceIsStopped");
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }
}
