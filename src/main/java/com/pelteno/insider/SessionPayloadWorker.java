package com.pelteno.insider;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SessionPayloadWorker extends Worker {

    /**
     * Built once and reused for every enqueue. It waits 12 s and needs a connected network.
     */
    public static final OneTimeWorkRequest a;

    static {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        a = new OneTimeWorkRequest.Builder(SessionPayloadWorker.class).setConstraints(
                constraints).setInitialDelay(12L, TimeUnit.SECONDS).build();
    }

    public SessionPayloadWorker(
            Context context, WorkerParameters params) {
        super(context, params);
    }

    public static void a(Context context) {
        if (context == null) {
            return;
        }
        try {
            // KEEP drops this request while a work item with the same name is pending or running.
            // At most one such worker exists at a time.
            WorkManager.getInstance(context).enqueueUniqueWork(
                    "__session_payload_worker", ExistingWorkPolicy.KEEP, a);
            m3_2.L(k2.sessionPayloadWorkerScheduled, 4);
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }

    @Override
    public final Result doWork() {
        m3_2.L(k2.sessionPayloadWorkerStarted, 4, new Object[0]);

        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = t1_2.c(context, "Insider");

        v1_2.f = sharedPreferences.getBoolean("debug_mode", false);

        String savedData = null;
        JSONObject savedObject = null;

        savedData = sharedPreferences.getString("stored_latest_session_data", null);
        // When nothing is stored and the SDK is frozen, stop without sending. If the frozen check
        // throws, execution falls through.
        if (savedData == null || savedData.isEmpty()) {
            try {
                if (Insider.Instance.isSdkFrozen()) {
                    m3_2.L(k2.sessionPayloadWorkerStopped, 4, "SDK is disabled and no stored data");
                    return Result.success();
                }
            } catch (Exception exception) {
                Insider.Instance.putException(exception);
            }
        }
        // commit() removes the stored payload synchronously before sending. It is consumed once
        // even if the send fails, and a crash after this point loses it.
        sharedPreferences.edit().remove("stored_latest_session_data").commit();

        try {
            savedObject = savedData == null || savedData.isEmpty() ? null : new JSONObject(savedData);
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }

        // Missing, unparseable or empty JSON all count as nothing to send.
        if (savedObject == null || savedObject.length() == 0) {
            m3_2.L(k2.sessionPayloadWorkerNothingToSend, 4);
            m3_2.L(k2.sessionPayloadWorkerStopped, 4);
            return Result.success();
        }
        m3_2.L(k2.sessionPayloadWorkerSendingData, 4);
        m3_2.L(k2.sessionStopRequest, 4, savedData);
        Executors.newSingleThreadExecutor();
        s2_2.d(s2_2.j(context, "insider_custom_endpoint", "insider_session_custom_stop", "insider_session_stop"),
                savedObject, context, true, x1_2.STOP);
        m3_2.L(k2.sessionPayloadWorkerStopped, 4);
        // Always success, so WorkManager never retries this work.
        return Result.success();
    }
}
