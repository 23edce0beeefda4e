// Stand-in for Firebase JobDispatcher (not served by the registry); not the real library.
// Jobs are delivered by starting the job service through AlarmManager after the trigger window
// opens; SimpleJobService runs onRunJob on a worker thread and a retry result reschedules.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class FirebaseJobDispatcher {

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    static final String EXTRA_ATTEMPT = "com.firebase.jobdispatcher.ATTEMPT";

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Schedules the job at the start of its window. A pending job with the same tag is kept
     * unless the new one asks to replace it.
     */
    public void mustSchedule(Job job) {
        schedule(driver.getContext(), job.getService(), job.getTag(), job.getTrigger().getWindowStart(), 0,
                job.shouldReplaceCurrent());
    }

    static void schedule(Context context, Class<? extends JobService> service, String tag, int delaySeconds,
            int attempt, boolean replaceCurrent) {
        Intent intent = new Intent(context, service);
        intent.setAction(tag);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_ATTEMPT, attempt);
        PendingIntent existing = PendingIntent.getService(context, tag.hashCode(), intent, PendingIntent.FLAG_NO_CREATE);
        if (existing != null && !replaceCurrent && attempt == 0) {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getService(context, tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delaySeconds * 1000L,
                pendingIntent);
    }
}
