package app.benefits

import api.balance.BalanceApi
import app.core2.BaseApplication
import app.result.ApiErrors
import app.result.OperationResult
import app.serialization.GsonProvider
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyBalance
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The member's loyalty balance of the current site (country and language of the site config),
 * as the benefits header and the account screen read it.
 */
class LoyaltyBalanceClient(private val api: BalanceApi) {

    /** The dispatcher callers run [fetchBalance] on. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * "SUCCESS" with the parsed [AccountLoyaltyBalance], or the error status of the response code
     * (401 is tested before the 400..414 range, as the other API calls of the app do).
     */
    suspend fun fetchBalance(): OperationResult {
        val site = BaseApplication.instance.settings.siteConfig
        val response = api.getBalance(site.countryCode.orEmpty(), site.languageCode)
        return when (response.code()) {
            in 200..205 -> OperationResult(
                "SUCCESS",
                response.body()?.use { body ->
                    GsonInstrumentation.fromJson(
                        GsonProvider.createGson(),
                        body.charStream(),
                        AccountLoyaltyBalance::class.java,
                    )
                },
                null
            )
            401 -> ApiErrors.unauthorized(ApiErrors.extractErrorBody(response))
            in 400..414 -> ApiErrors.clientError(ApiErrors.extractErrorBody(response))
            in 500..504 -> ApiErrors.serverError()
            // Mask bit 2: the unexpected error carries no message.
            else -> ApiErrors.unexpectedError(2, null)
        }
    }
}
