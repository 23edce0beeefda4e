/*
 * Runs the boarding pass sync as a WorkManager background job. Construction builds the data source
 * and API client. doWork then runs BoardingPassSyncTask with them on the IO dispatcher and reports
 * success. The companion's request starts the job only once a network connection is available.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import app.boardingpass.sync.BoardingPassSyncTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import config.ApiConfig
import app.network3.HttpLogging
import app.session2.RepositoryContext
import app.support2.ApiDAOClient
import melbevik.BoardingPassDataSource

internal class BoardingPassWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    val context: Context = appContext
    val boardingPassDataSource: BoardingPassDataSource
    val apiDAOClient: ApiDAOClient

    /**
     * Dependencies are built per worker instance, so each run gets its own ApiConfig, which both
     * the data source and the API client receive.
     */
    init {
        val repositoryContext = RepositoryContext.getInstance()
        val apiConfig = ApiConfig()
        boardingPassDataSource = BoardingPassDataSource(HttpLogging.httpClient.value, apiConfig)
        apiDAOClient = ApiDAOClient(apiConfig, repositoryContext)
    }

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            BoardingPassSyncTask(boardingPassDataSource, apiDAOClient).execute(context)
            // Success is returned as soon as execute returns; if execute throws, the exception
            // leaves doWork and WorkManager marks the run as failed.
            return@withContext Result.success()
        }

    companion object {
        /**
         * Built once when the companion is first loaded, so every caller that enqueues it uses
         * this same request object and its work ID.
         */
        val workRequest: OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<BoardingPassWorker>()
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
    }
}
