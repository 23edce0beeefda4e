package com.ixnerex.whitelabel.services.referralRock.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.referral.worker.ReferralSubmitJob

/**
 * Sends the referral code found in a deep link (input REFERRAL_BODY_KEY).
 */
class ReferralRockWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = ReferralSubmitJob(this).run()
}
