/*
 * Runs a background job that uploads locally stored exceptions through the tracker service, and
 * schedules that job to repeat. The companion's syncExceptions enqueues one unique periodic
 * request that runs only when a network is connected. WorkManager then creates the worker and
 * calls doWork on each run. doWork switches to the IO dispatcher, asks the service to sync, and
 * turns the outcome into a WorkManager result, with limited retries.
 */
package com.ixnerex.whitelabel.tracker.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixnerex.whitelabel.tracker.service.impl.LogTrackerServiceImpl
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncExceptionsWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * Each worker instance builds its own service when WorkManager creates it.
     */
    private val trackerService = LogTrackerServiceImpl()
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            LogInstrumentation.d(
                "LogTracker",
                "SyncExceptionsWorker :: Starting doWork"
            )
            try {
                val successSync = trackerService.syncOfflineExceptions(runAttemptCount)
                if (successSync) {
                    LogInstrumentation.d(
                        "LogTracker",
                        "SyncExceptionsWorker :: Finish doWork"
                    )
                    Result.success()
                } else {
                    LogInstrumentation.w(
                        "LogTracker",
                        "SyncExceptionsWorker :: An error has occurred, retrying"
                    )
                    // runAttemptCount starts at 0, so attempts 0 and 1 ask for a backoff retry. At
                    // count 2 retrying stops, and success closes this run while the periodic
                    // schedule carries on.
                    if (runAttemptCount < 2) {
                        Result.retry()
                    } else {
                        LogInstrumentation.e(
                            "LogTracker",
                            "SyncExceptionsWorker :: Reached max retries failing"
                        )
                        Result.success()
                    }
                }
            } catch (ex: Exception) {
                LogInstrumentation.e("LogTracker", "SyncExceptionsWorker :: Error in doWork", ex)
                // A thrown error is also reported as success, with its message in the output data
                // under the error key, so it never triggers a retry.
                Result.success(workDataOf("error" to ex.localizedMessage))
            }
        }
    }

    companion object {

        fun syncExceptions(workManager: WorkManager) {
            LogInstrumentation.d(
                "LogTracker",
                "SyncExceptionsWorker :: Starting syncExceptions"
            )
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Fifteen minutes is WorkManager's smallest periodic interval. The first run waits one
            // minute, and retries wait 30 seconds, then 60, doubling each time.
            val request = PeriodicWorkRequest.Builder(
                SyncExceptionsWorker::class.java,
                15L, TimeUnit.MINUTES
            ).setInitialDelay(1L, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30L,
                    TimeUnit.SECONDS
                ).build()

            // With KEEP, a job already scheduled under this name is left as it is and the new
            // request is dropped, so repeated calls do not reset the timer.
            workManager.enqueueUniquePeriodicWork(
                "SYNC_EXCEPTION_WORKER",
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
            LogInstrumentation.d(
                "LogTracker",
                "SyncExceptionsWorker :: Enqueue syncExceptions"
            )
        }
    }
}
