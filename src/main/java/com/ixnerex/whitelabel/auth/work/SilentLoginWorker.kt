/*
 * Background job that refreshes the login session without user interaction. workRequest() builds a
 * one-time request that needs a connected network and carries a page view id. When run, doWork()
 * calls silentLogin only if AuthApi is initialized, returns an instance and reports a logged-in
 * user. It then waits up to ttl milliseconds for the callback wrapper to supply the worker result.
 * Every other path, including any thrown exception, records a breadcrumb and returns failure.
 */
package com.ixnerex.whitelabel.auth.work

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.slf4j.LoggerFactory

internal class SilentLoginWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(
    appContext,
    workerParams,
) {

    companion object {
        private const val WORK_NAME = "SilentLoginWorker"
        private const val PAGE_VIEW_ID = "PageViewId"

        /**
         * The page view id is stored under PAGE_VIEW_ID and read back in doWork(); the worker
         * itself is not run until the request is enqueued.
         */
        fun workRequest(pageViewId: String) = OneTimeWorkRequestBuilder<SilentLoginWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(
                Data.Builder().apply {
                    putString(PAGE_VIEW_ID, pageViewId)
                }.build()
            ).build()

        private val LOGGER = LoggerFactory.getLogger(WORK_NAME)
    }

    private val listener = SilentLoginCoroutineWrapper()
    /**
     * ttl is 2000 ms: if no callback arrives within that time, await() throws and the job fails.
     */
    private val ttl: Long = 2000L

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            if (AuthApi.isInitialized()) {
                val api = AuthApi.get()
                // This is null if the request carried no value, and it is passed to silentLogin
                // unchanged.
                val pageViewId = inputData.getString(PAGE_VIEW_ID)
                if (api != null && api.isUserLoggedIn()) {
                    api.silentLogin(
                        WORK_NAME,
                        false,
                        listener,
                        pageViewId
                    )
                    // The worker returns the wrapper's success or failure directly as its own
                    // result.
                    listener.await(ttl)
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(
                        "SilentLogin",
                        mapOf("message" to "work finish with error")
                    )
                    Result.failure()
                }
            } else {
                NewRelicNotifier.get().trackBreadcrumb(
                    "SilentLogin",
                    mapOf("message" to "work finish with error")
                )
                Result.failure()
            }
        } catch (e: Exception) {
            // This catch also receives the TimeoutCancellationException from await(), so a timeout
            // is logged through this overload with the worker, name and exception message.
            NewRelicNotifier.get().trackBreadcrumb(
                this@SilentLoginWorker,
                WORK_NAME,
                "$WORK_NAME failed. Exception message is ${e.message}"
            )
            Result.failure()
        }
    }
}
