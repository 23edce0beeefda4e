package com.ixnerex.whitelabel.communications.works

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import geo.GeoIpFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SilentPushGeoWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * Returns success whenever the fetch does not throw, so WorkManager never retries it.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        GeoIpFetcher(applicationContext, inputData)
        Result.success()
    }
}
