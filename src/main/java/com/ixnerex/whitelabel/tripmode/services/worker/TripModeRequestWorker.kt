package com.ixnerex.whitelabel.tripmode.services.worker

import android.content.Context
import app.core2.BaseApplication

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TripModeRequestWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Reloads the trip mode data (the app's trip mode manager) on IO, waiting for the work it
     * starts; always reports success, so WorkManager never retries it.
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            BaseApplication.instance.settings.tripModeManager.reloadData(this)
            Result.success()
        }
    }

    companion object {
        /**
         * Built once, so every use shares one request id; it runs only with a network connection.
         */
        @JvmField
        val oneTimeWorkRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(TripModeRequestWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
