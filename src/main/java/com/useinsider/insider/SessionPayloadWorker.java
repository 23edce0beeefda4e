/*
 * Worker that sends the session payload saved under "stored_latest_session_data" in the "Insider"
 * shared preferences. The static request a runs once, on a connected network, after a 12 second
 * delay. a(Context) enqueues it as unique work named "__session_payload_worker" with KEEP, so a
 * call while that work is pending or running keeps the existing request.
 */
package com.useinsider.insider;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SessionPayloadWorker extends Worker {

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
        // A null context returns without scheduling anything.
        if (context == null) {
            return;
        }
        try {
            WorkManager.getInstance(context).enqueueUniqueWork(
                    "__session_payload_worker", ExistingWorkPolicy.KEEP, a);
            Log.i("Insider", "sessionPayloadWorkerScheduled");
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }

    @Override
    public final Result doWork() {
        Log.i("Insider", "sessionPayloadWorkerStarted");

        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("Insider", Context.MODE_PRIVATE);

        String savedData = null;
        JSONObject savedObject = null;

        savedData = sharedPreferences.getString("stored_latest_session_data", null);
        if (savedData == null || savedData.isEmpty()) {
            // The frozen check applies only when nothing is stored. If isSdkFrozen throws, the
            // error is reported and the worker goes on as if the SDK were not frozen.
            try {
                if (Insider.Instance.isSdkFrozen()) {
                    Log.i("Insider", "sessionPayloadWorkerStopped: SDK is disabled and no stored data");
                    return Result.success();
                }
            } catch (Exception exception) {
                Insider.Instance.putException(exception);
            }
        }
        // A synchronous commit removes the key before parsing, so a payload that fails to parse is
        // dropped rather than tried again.
        sharedPreferences.edit().remove("stored_latest_session_data").commit();

        try {
            savedObject = savedData == null || savedData.isEmpty() ? null : new JSONObject(savedData);
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }

        if (savedObject == null || savedObject.length() == 0) {
            Log.i("Insider", "sessionPayloadWorkerNothingToSend");
            return Result.success();
        }
        Log.i("Insider", "sessionPayloadWorkerSendingData");
        Insider.Instance.sendSessionPayload(savedObject);
        // Each return in doWork reports success, including for an empty or unparsable payload, so
        // WorkManager does not retry those cases.
        return Result.success();
    }
}
