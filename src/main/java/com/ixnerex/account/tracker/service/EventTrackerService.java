/*
 * Handles one tracked event per intent on the IntentService worker thread. It stores the event,
 * then either sends everything at once for a critical event or schedules a one-off job to send
 * later.
 */
package com.ixnerex.account.tracker.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ixnerex.account.tracker.domain.Event;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

/**
 * Service encargado de registrar los eventos y de enviarlos en el caso de que dicho evento pida que se envíe inmediatamente.
 */
public class EventTrackerService extends IntentService {

    public static final String EVENT = "EVENT";
    public static final String IS_CRITICAL_EVENT = "IS_CRITICAL_EVENT";

    private static final String EVENT_TRACKER_SERVICE = "EVENT_TRACKER_SERVICE";

    public EventTrackerService() {
        super(EVENT_TRACKER_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Event event = (Event) intent.getSerializableExtra(EVENT);
        // A missing flag counts as not critical.
        Boolean isCriticalEvent = intent.getBooleanExtra(IS_CRITICAL_EVENT, false);

        EventTrackerManager.getInstance().saveEvent(event);

        if (isCriticalEvent){
           // The result is ignored. Events that fail to send stay stored for a later send.
           EventTrackerManager.getInstance().sendEvents();
        } else {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            // mustSchedule throws if the dispatcher cannot schedule the job.
            dispatcher.mustSchedule(buildJuaniyoNormalJob(dispatcher));
        }
    }

    /**
     * Builds a one-off job that runs EventTrackerSenderJobService 20 to 40 seconds after
     * scheduling, once any network is available. It retries with exponential backoff and is
     * dropped on reboot. Every job shares one tag and replaceCurrent is false, so a job already
     * pending keeps its place and several non-critical events share one send.
     */
    @NonNull
    private Job buildJuaniyoNormalJob(FirebaseJobDispatcher dispatcher) {
        return dispatcher.newJobBuilder()
                .setService(EventTrackerSenderJobService.class)
                .setTag(EventTrackerSenderJobService.EVENT_TRACKER_SENDER_JOB_SERVICE_TAG)
                .setRecurring(false)
                .setTrigger(Trigger.executionWindow(20, 40))
                .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }
}
