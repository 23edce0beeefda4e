/*
 * Schedules and runs a background download of the partner navigation bar configuration through
 * WorkManager. downloadPartnerConfiguration packs the returning-from-background flag into the work
 * input and enqueues a one-time request under a fixed unique name. doWork then reads the flag back
 * and passes it to the repository on the IO dispatcher.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.PartnerNavigationBarRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class is responsible for downloading (on a background thread) the
 * partner navigation bar configuration, optionally flagged as happening
 * when the application comes back from background.
 */
class NavigationBarWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    private val partnerRepository = PartnerNavigationBarRepository.getInstance(appContext)

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {

            // Defaults to false when the input lacks this key.
            val isReturningFromBackground =
                inputData.getBoolean(IS_RETURNING_FROM_BACKGROUND, false)

            partnerRepository.getNavigationBarConfiguration(isReturningFromBackground)

            // Success is returned once the repository call returns; its result is not inspected.
            return@withContext Result.success()
        }

    companion object {
        /**
         * Key shared by the enqueuing side and doWork, so both must use it for the flag to arrive.
         */
        const val IS_RETURNING_FROM_BACKGROUND = "is_returning_from_background"

        fun downloadPartnerConfiguration(
            context: Context,
            isReturningFromBackground: Boolean
        ) {

            val inputData = Data.Builder().putBoolean(
                IS_RETURNING_FROM_BACKGROUND,
                isReturningFromBackground
            ).build()

            val partnerRequest = OneTimeWorkRequest.Builder(NavigationBarWorker::class.java)
                .setInputData(inputData)
                .build()

            // APPEND_OR_REPLACE chains this request after pending work of the same name, or starts
            // a new chain if that work failed or was cancelled, so downloads run one at a time.
            WorkManager.getInstance(context).beginUniqueWork(
                "NAVBAR_CONFIG",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                partnerRequest
            ).enqueue()
        }
    }
}
