/*
 * Submits a referral taken from a WorkManager job's input to the referral API and reports failures
 * without failing the work. run reads the serialized body from input data, pairs it with the
 * site's country code and posts it under version v1. A non-success response becomes a tracked
 * exception holding the status code and a parsed error value, and any thrown exception is tracked
 * as well. Every path returns Result.success, so the work is not retried.
 */
package app.referral.worker

import androidx.work.ListenableWorker
import com.ixnerex.whitelabel.services.referralRock.model.NewReferralBody
import com.ixnerex.whitelabel.services.referralRock.worker.ReferralRockWorker
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import app.core2.BaseApplication
import app.serialization.GsonProvider
import model.holder.PayloadHolder
import referral.ReferralApi

internal class ReferralSubmitJob(
    private val worker: ReferralRockWorker,
) {
    suspend fun run(): ListenableWorker.Result {
        try {
            // orEmpty turns a missing key into an empty string rather than null.
            val referralRequestBody = worker.inputData.getString("REFERRAL_BODY_KEY").orEmpty()
            val settings = BaseApplication.instance.getSettings()
            val request =
                NewReferralBody(
                    referralRequestBody,
                    settings.siteConfig.countryCode,
                )
            val response = ReferralApi.service.createReferral("v1", request)
            if (!response.isSuccessful) {
                val errorBody = response.errorBody()?.string().orEmpty()
                // If the error body can't be parsed, a holder with a blank value keeps the message
                // buildable. For example, a 400 reply gives "ReferralRockService: client error 400
                // " followed by the parsed value.
                val errorBodyJson: PayloadHolder? =
                    try {
                        GsonInstrumentation.fromJson(GsonProvider.createGson(), errorBody, PayloadHolder::class.java)
                    } catch (e: Exception) {
                        PayloadHolder().also { it.value = "" }
                    }
                BaseApplication.instance.getSettings()
                    .exceptionTracker.trackException(
                        Exception(
                            "${REFERRAL_NO_AUTH_LOG_SUBMIT}${response.code()}${REFERRAL_RESPONSE_SUBMIT}${errorBodyJson?.value}",
                        ),
                    )
            }
        } catch (ex: Exception) {
            BaseApplication.instance.getSettings()
                .exceptionTracker.trackException(ex)
        }
        return ListenableWorker.Result.success()
    }

    private companion object {
        const val REFERRAL_NO_AUTH_LOG_SUBMIT = "ReferralRockService: client error "
        const val REFERRAL_RESPONSE_SUBMIT = " "
    }
}
