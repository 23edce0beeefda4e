/*
 * Queues exception maps to be saved in the background by WorkManager, in the same way breadcrumbs
 * are. writeException serializes the map to JSON under "inputData" and enqueues it on its own
 * named chain. doWork hands that string to saveOfflineExceptions. Failures go only to logcat and
 * the output Data, never to the exception tracker.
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

class ExceptionOfflineWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters) {
    private val logTrackerService: LogTrackerServiceImpl = LogTrackerServiceImpl()

    companion object {
        fun writeException(
            inputData: Map<String, Map<String, Any?>>,
            workManager: WorkManager
        ) {
            d("LogTracker", "ExceptionOfflineWorker :: Starting writeException")
            // The map goes as JSON because Data cannot hold nested maps. Oversized payloads make
            // build() throw here.
            val data = Data.Builder()
                .putString(
                    "inputData",
                    LogTrackerContextProvider.gsonMapper.toJson(inputData)
                )
                .build()

            val request = OneTimeWorkRequest.Builder(ExceptionOfflineWorker::class.java)
                .setInputData(data)
                .build()

            // This name is separate from the breadcrumb chain, so the two kinds run independently.
            // Within this chain, requests run in call order.
            workManager.beginUniqueWork(
                "EXCEPTION_OFFLINE_WORKER",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request
            ).enqueue()
            d("LogTracker", "ExceptionOfflineWorker :: Enqueue writeException")
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            d("LogTracker", "ExceptionOfflineWorker :: Starting doWork")
            try {
                d("LogTracker", "ExceptionOfflineWorker :: writing inputData: $inputData")
                // This is null if the key is missing, and it is passed on unchanged.
                val data = inputData.getString("inputData")
                logTrackerService.saveOfflineExceptions(data)
                d("LogTracker", "ExceptionOfflineWorker :: Finish doWork")
                Result.success()
            } catch (throwable: Exception) {
                e("LogTracker", "ExceptionOfflineWorker :: Error in doWork", throwable)
                val newException = Pair("error", throwable.localizedMessage)
                val output = Data.Builder().put(newException.first, newException.second).build()
                // Success lets appended exception writes still run. The error message stays in the
                // output under "error".
                Result.success(output)
            }
        }
    }
}
