package app.benefits

import app.result.OperationResult
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyBalance
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.ixnerex.whitelabel.commons.loyalty.model.LoyaltyTier
import format.PointsFormatter
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import requests.RequestLambda
import text.StringUtils

/**
 * Returns null when logged out, on a non-SUCCESS status or on any exception. Only a successful
 * call replaces cachedBalance.
 */
suspend fun BenefitsRepository.loyaltyBalanceCoroutine(): Loyalty? {
    return try {
        val styles = loyaltyStyles
        val isLoggedIn = AuthApi.get().isUserLoggedIn
        if (!isLoggedIn) {
            balanceMapper
            null
        } else {
            // The client's request lambda runs on the client's own dispatcher
            @Suppress("UNCHECKED_CAST")
            val response = withContext(
                apiClient.d as CoroutineDispatcher,
                RequestLambda(apiClient, null, 12) as suspend CoroutineScope.() -> Any?
            ) as OperationResult<*>
            try {
                // The status must equal "SUCCESS" exactly.
                if (response.status == "SUCCESS") {
                    val styles = loyaltyStyles
                    val configuredStyles = styles.tierStyles
                    // Takes the first style whose code matches the tier code; with no match both
                    // colors stay null.
                    val style = configuredStyles?.firstOrNull {
                        StringUtils.matches(it.code, (response.data as AccountLoyaltyBalance?)?.tier?.code)
                    }
                    // Missing data or points leave fields null rather than failing.
                    val loyalty = Loyalty(
                        (response.data as AccountLoyaltyBalance?)?.availablePoints?.let { PointsFormatter.format(it) },
                        LoyaltyTier(
                            (response.data as AccountLoyaltyBalance?)?.tier?.code,
                            style?.backgroundColor,
                            style?.imageTintColor
                        )
                    )
                    val email = styles.getUserSession()?.email
                    val multiRole = CachedBalance(
                        this,
                        email,
                        styles.getConfig().siteCode,
                        loyalty,
                        Date()
                    )
                    // Failures never reach this line, so the previous cached value survives them.
                    cachedBalance = multiRole
                    loyalty
                } else {
                    // Uses a fixed message when the response carries none.
                    val message = response.message ?: "Shifu :: Benefits :: Call request failed loyalty balance"
                    exceptionTracker.trackException(Exception(message))
                    null
                }
            } catch (exception: Exception) {
                // Covers mapping and caching; the outer catch covers the login check and the
                // request.
                exceptionTracker.trackException(exception, message = "Shifu :: Benefits :: Failed to get loyalty balance")
                null
            }
        }
    } catch (exception: Exception) {
        exceptionTracker.trackException(exception, message = "Shifu :: Benefits :: Failed to get loyalty balance")
        null
    }
}
