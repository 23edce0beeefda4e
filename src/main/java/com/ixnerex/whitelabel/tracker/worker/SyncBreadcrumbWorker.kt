/*
 * Periodically uploads breadcrumbs stored offline, by asking the tracker service to sync them
 * while the device has a network connection. A false result from the service is retried twice with
 * exponential backoff and then given up for that period. A thrown exception is logged, reported to
 * the exception tracker when one is set, and ends the run without a retry. Scheduling uses KEEP,
 * so repeated calls leave an existing schedule in place.
 */
package com.ixnerex.whitelabel.tracker.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.ixnerex.whitelabel.tracker.service.ILogTrackerService
import com.ixnerex.whitelabel.tracker.service.impl.LogTrackerServiceImpl
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * The single unique name under which the periodic sync is registered.
 */
private const val SYNC_BREADCRUMBS_WORKER = "SYNC_BREADCRUMBS_WORKER"

class SyncBreadcrumbWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters) {

    private val trackerService: ILogTrackerService = LogTrackerServiceImpl()

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            LogInstrumentation.d("LogTracker", "SyncBreadcrumbWorker :: Starting doWork")
            try {
                // Passes the current attempt number (0 on the first run) so the service can see
                // how many retries came before.
                val syncBreadcrumbResult = trackerService.syncOfflineBreadcrumbs(runAttemptCount);
                if (!syncBreadcrumbResult) {
                    LogInstrumentation.w(
                        "LogTracker",
                        "SyncBreadcrumbWorker :: An error has occurred, retrying"
                    )
                    // Counts 0 and 1 retry after the backoff set below: about 30 s, then 60 s. At
                    // count 2 the run stops retrying.
                    return@withContext if (runAttemptCount < 2) {
                        Result.retry()
                    } else {
                        LogInstrumentation.e(
                            "LogTracker",
                            "SyncBreadcrumbWorker :: Reached max retries failing"
                        )
                        // Reporting success ends this run quietly. The stored breadcrumbs are
                        // tried again at the next period.
                        Result.success()
                    }
                }

                LogInstrumentation.d("LogTracker", "SyncBreadcrumbWorker :: Finish doWork")
                Result.success()
            } catch (e: Exception) {
                LogInstrumentation.e(
                    "LogTracker",
                    "SyncBreadcrumbWorker :: Error in doWork",
                    e
                )
                // The tracker may be null, and then the error is only logged. The report carries
                // the exception, its class name, its message and a "name" tag.
                LogTrackerContextProvider.get().getLogExceptionTracker()
                    ?.trackException(
                        e,
                        e::class.java.name,
                        e.localizedMessage,
                        mapOf("name" to "LogTracker")
                    )

                val data = workDataOf("error" to e.localizedMessage)
                // Unlike a false result, a thrown exception is never retried within this period.
                Result.success(data)
            }
        }

    companion object {
        fun syncBreadcrumb(workManager: WorkManager) {
            LogInstrumentation.d("LogTracker", "SyncBreadcrumbWorker :: Starting syncBreadcrumb")
            // The worker runs only while a network is connected. Otherwise WorkManager holds it
            // until one is.
            val constraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
            val request = PeriodicWorkRequestBuilder<SyncBreadcrumbWorker>(
                15, TimeUnit.MINUTES
            ).setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()

            // With KEEP, a request under the same name that is already scheduled is kept and the
            // new one is dropped. Calling this often does not reset the timer.
            workManager
                .enqueueUniquePeriodicWork(
                    SYNC_BREADCRUMBS_WORKER,
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )

            LogInstrumentation.d("LogTracker", "SyncBreadcrumbWorker :: Enqueue syncBreadcrumb")
        }
    }
}
