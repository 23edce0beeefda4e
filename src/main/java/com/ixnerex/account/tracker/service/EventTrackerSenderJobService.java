/*
 * Background job that sends stored events. It asks for a retry when the sender reports failure and
 * gives up without retry if sending throws.
 */
package com.ixnerex.account.tracker.service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.SimpleJobService;

public class EventTrackerSenderJobService extends SimpleJobService {

    public static final String EVENT_TRACKER_SENDER_JOB_SERVICE_TAG = "EVENT_TRACKER_SENDER_JOB_SERVICE_TAG";

    @Override
    public int onRunJob(JobParameters job) {
        // This stays the result when sendEvents throws, for example before init.
        int result = JobService.RESULT_FAIL_NORETRY;
        try {
            boolean dataSend = EventTrackerManager.getInstance().sendEvents();
            result = dataSend ? JobService.RESULT_SUCCESS : JobService.RESULT_FAIL_RETRY;
        } catch (Exception e) {
            // ante un error el job termina sin reintento
        }
        return result;
    }
}
