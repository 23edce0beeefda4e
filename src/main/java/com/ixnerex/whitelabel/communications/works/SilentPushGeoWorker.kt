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
     * The fetcher decides the result from this worker's attempt count (retry or success).
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        GeoIpFetcher(this@SilentPushGeoWorker).run()
    }
}
