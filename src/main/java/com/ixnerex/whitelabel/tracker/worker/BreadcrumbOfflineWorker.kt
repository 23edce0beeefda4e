/*
 * Queues breadcrumb maps to be saved in the background by WorkManager. writeBreadcrumb turns the
 * nested map into one JSON string, stores it in the worker's input under "inputData" and enqueues
 * it on a single named chain. WorkManager later calls doWork, which passes that string to
 * saveOfflineBreadcrumbs. Each run ends in success, so failed saves are reported rather than
 * retried.
 */
package com.ixnerex.whitelabel.tracker.worker

import android.content.Context
import android.util.Log.d
import android.util.Log.e
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.ixnerex.whitelabel.tracker.service.impl.LogTrackerServiceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BreadcrumbOfflineWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters) {
    private val logTrackerService: LogTrackerServiceImpl = LogTrackerServiceImpl()

    companion object {
        fun writeBreadcrumb(
            inputData: Map<String, Map<String, Any?>>,
            workManager: WorkManager
        ) {
            d("LogTracker", "BreadcrumbOfflineWorker :: Starting writeBreadcrumb")
            // Data holds only primitives, strings and their arrays, so the nested map is sent as
            // JSON. build() throws if the serialized Data passes WorkManager's size limit, and
            // that happens on the caller's thread.
            val data = Data.Builder()
                .putString(
                    "inputData",
                    LogTrackerContextProvider.gsonMapper.toJson(inputData)
                )
                .build()

            val request = OneTimeWorkRequest.Builder(BreadcrumbOfflineWorker::class.java)
                .setInputData(data)
                .build()

            // Every breadcrumb request shares this name. APPEND_OR_REPLACE runs saves one after
            // another in call order, and starts a new chain if earlier work failed or was
            // cancelled.
            workManager.beginUniqueWork(
                "BREADCRUMB_OFFLINE_WORKER",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request
            ).enqueue()
            d("LogTracker", "BreadcrumbOfflineWorker :: Enqueue writeBreadcrumb")
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            d("LogTracker", "BreadcrumbOfflineWorker :: Starting doWork")
            try {
                d("LogTracker", "BreadcrumbOfflineWorker :: writing inputData :: $inputData")
                // This is null when the key is missing, and the null is passed to the service
                // unchanged.
                val data = inputData.getString("inputData")
                logTrackerService.saveOfflineBreadcrumbs(data)
                d("LogTracker", "BreadcrumbOfflineWorker :: Finish doWork")
                Result.success()


            } catch (throwable: Exception) {
                e("LogTracker", "BreadcrumbOfflineWorker :: Error in doWork", throwable)
                var fieldToAdd =
                    mapOf("name" to "LogTracker")
                // With no tracker configured, the failure only goes to logcat.
                LogTrackerContextProvider.get().logExceptionTracker?.trackException(
                    throwable,
                    throwable.javaClass.name,
                    throwable.localizedMessage,
                    fieldToAdd
                )
                val newException = Pair("error", throwable.localizedMessage)
                val output = Data.Builder().put(newException.first, newException.second).build()
                // A failure result would cancel the requests appended after this one, so success
                // is returned and the message is kept under "error".
                Result.success(output)

            }
        }
    }


}
