/*
 * A WorkManager coroutine worker that runs fetchAbTestValuesWork on the IO dispatcher and returns
 * success once it finishes. Any exception it throws is not caught here.
 */
package com.ixnerex.whitelabel.services.abTestWorker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.abtest.worker.fetchAbTestValuesWork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AbTestWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            fetchAbTestValuesWork()
            return@withContext Result.success()
        }
}
