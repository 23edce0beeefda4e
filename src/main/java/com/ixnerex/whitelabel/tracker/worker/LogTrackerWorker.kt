/*
 * Sends tracker events (breadcrumbs or exceptions) through the tracker service in background work.
 * The companion's track methods turn the event map into JSON and tag it with a process id. They
 * then append a one-time request to a unique chain per event type, so events of each type run one
 * after another. When the worker runs, it rebuilds the map and picks the service call from the
 * process id. After repeated failures it passes the event to the matching offline worker and ends
 * as success, so the chain keeps moving.
 */
package com.ixnerex.whitelabel.tracker.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.ixnerex.whitelabel.tracker.service.ILogTrackerService
import com.ixnerex.whitelabel.tracker.service.impl.LogTrackerServiceImpl
import com.ixnerex.whitelabel.tracker.util.LogTrackerUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Instrumented
class LogTrackerWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters) {

    /**
     * A new service instance is made for each worker object, so it holds no state between runs.
     */
    private val logTrackerService: ILogTrackerService = LogTrackerServiceImpl()

    override suspend fun doWork(): Result {
        LogInstrumentation.d("LogTracker", "LogTrackerWorker :: Starting doWork")
        return withContext(Dispatchers.IO) {
            try {
                // A missing "inputData" key makes the !! throw, and the catch below handles that
                // like any other failure.
                val map = LogTrackerUtils.getMapEvent(inputData.getString("inputData")!!)
                // Kotlin's nullable String.equals returns false for a null process id, so any
                // value other than "BREADCRUMB_WORKER" is tracked as an exception.
                if (inputData.getString("processId").equals("BREADCRUMB_WORKER")) {
                    logTrackerService.trackBreadcrumb(map)
                } else {
                    logTrackerService.trackException(map)
                }

                LogInstrumentation.d("LogTracker", "LogTrackerWorker :: Finish doWork, inputData $inputData")

                Result.success()
            } catch (e: Exception) {
                // runAttemptCount starts at 0. Attempts 0 and 1 ask for a retry, and the third run
                // (count 2) takes the offline path instead.
                return@withContext if (runAttemptCount < 2) {
                    Result.retry()
                } else {
                    LogInstrumentation.e(
                        "LogTracker",
                        "LogTrackerWorker :: Reached max retries failed",
                        e
                    )

                    // Out of retries: hand the event to the offline worker
                    val map = LogTrackerUtils.getMapEvent(inputData.getString("inputData")!!)
                    if (inputData.getString("processId").equals("BREADCRUMB_WORKER")) {
                        BreadcrumbOfflineWorker.writeBreadcrumb(map,
                            LogTrackerContextProvider.get().getWorkerManager())
                        LogInstrumentation.i("LogTracker", "LogTrackerWorker :: sending BreadcrumbOfflineWorker")
                    } else {
                        ExceptionOfflineWorker.writeException(map,
                            LogTrackerContextProvider.get().getWorkerManager())
                        LogInstrumentation.i("LogTracker", "LogTrackerWorker :: sending ExceptionOfflineWorker")
                    }

                    // Success, not failure, is returned so that work already appended behind this
                    // one in the same unique chain still runs. The error text goes along in the
                    // output data.
                    val data = workDataOf("error" to e.localizedMessage)
                    Result.success(data)
                }
            }
        }
    }

    companion object {

        fun trackException(
            inputData: Map<String, Any?>,
            workManager: WorkManager
        ) {
            LogInstrumentation.d("LogTracker", "LogTrackerWorker :: Starting trackException")
            // WorkManager Data holds only simple values, so the map is stored as one JSON string
            // that doWork parses back.
            val inputMap = LogTrackerContextProvider.gsonMapper.toJson(inputData)

            val workData = workDataOf(
                "processId" to "EXCEPTION_WORKER",
                "inputData" to inputMap,
            )
            val request = OneTimeWorkRequestBuilder<LogTrackerWorker>()
                .setInputData(workData)
                .build()

            // The unique name keeps one chain per event type. APPEND_OR_REPLACE queues this
            // request after any pending one, or starts a new chain if the old one has failed or
            // been cancelled.
            workManager
                .beginUniqueWork(
                    "EXCEPTION_WORKER",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    request
                ).enqueue()
            LogInstrumentation.d("LogTracker", "LogTrackerWorker :: Enqueue trackException")
        }

        fun trackBreadcrumb(
            inputData: Map<String, Any?>,
            workManager: WorkManager
        ) {
            LogInstrumentation.d("LogTracker", "LogTrackerWorker :: Starting trackBreadcrumb")
            // Same serialization as trackException. Only the process id and the unique chain name
            // differ.
            val inputMap = LogTrackerContextProvider.gsonMapper.toJson(inputData)
            val workData = workDataOf(
                "processId" to "BREADCRUMB_WORKER",
                "inputData" to inputMap,
            )

            val request = OneTimeWorkRequestBuilder<LogTrackerWorker>()
                .setInputData(workData)
                .build()

            workManager
                .beginUniqueWork(
                    "BREADCRUMB_WORKER",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    request
                ).enqueue()
            LogInstrumentation.d("LogTracker", "LogTrackerWorker :: Enqueue trackBreadcrumb")

        }

        /**
         * Cancels only the "BREADCRUMB_WORKER" chain. Work queued under "EXCEPTION_WORKER" is left
         * as it is.
         */
        fun cancelAll(workManager: WorkManager) {
            workManager.cancelUniqueWork("BREADCRUMB_WORKER")
        }
    }
}
