/*
 * Passes the logged user's id to the app's Insider instance once a connection is available. With
 * no Insider instance it does nothing; with no logged user a null id is passed. Both cases end in
 * success, so the work is never retried.
 */
package com.ixnerex.whitelabel.services.insider.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import app.ui.helpers.app
import com.ixnerex.whitelabel.auth.api.AuthApi

/**
 * Hands the logged user's social id to Insider; skipped when the app has no Insider instance.
 */
class InsiderSocialIdWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val insider = app().settings.insider ?: return Result.success()
        insider.setSocialId(AuthApi.get().userLogged?.id)
        return Result.success()
    }

    companion object {
        val request: OneTimeWorkRequest = OneTimeWorkRequestBuilder<InsiderSocialIdWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
    }
}
