/*
 * Loads the signed-in user's loyalty balance and maps it to a Loyalty with formatted points and a
 * tier coloured from AccountManager's tier styles. The result is also cached on the repository
 * with the user's email, the site country code and the fetch time. It returns null, with no cache
 * change, when the user is logged out, when the status is not success, or when anything throws;
 * failures are sent to the exception tracker.
 */
package app.benefits

import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyBalance
import app.core2.BaseApplication
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.ixnerex.whitelabel.commons.loyalty.model.LoyaltyTier
import format.PointsFormatter
import java.util.Date
import kotlinx.coroutines.withContext

suspend fun BenefitsRepository.loyaltyBalanceCoroutine(): Loyalty? {
    return try {
        val isLoggedIn = AuthApi.get().isUserLoggedIn
        if (!isLoggedIn) {
            null
        } else {
            // The balance request runs on the client's own dispatcher
            val response = withContext(apiClient.dispatcher) { apiClient.fetchBalance() }
            // This inner try covers the mapping, including the casts of response.data; the outer
            // catch covers the login check and the fetch itself.
            try {
                // Exact, case-sensitive match on the status string; any other status counts as
                // failure.
                if (response.status == "SUCCESS") {
                    val styles = loyaltyStyles
                    val configuredStyles = styles.tierStyles
                    // Tier codes match ignoring case, so a response tier "gold" picks a style
                    // coded "GOLD"; the first match wins, and a null style list or no match leaves
                    // both colours null while keeping the tier code.
                    val style = configuredStyles?.firstOrNull {
                        it.code.equals((response.data as AccountLoyaltyBalance?)?.tier?.code, ignoreCase = true)
                    }
                    // A null availablePoints gives null points rather than formatting a default.
                    val loyalty = Loyalty(
                        (response.data as AccountLoyaltyBalance?)?.availablePoints?.let { PointsFormatter.format(it) },
                        LoyaltyTier(
                            (response.data as AccountLoyaltyBalance?)?.tier?.code,
                            style?.backgroundColor,
                            style?.imageTintColor
                        )
                    )
                    val email = AuthApi.get().userLogged?.email
                    val multiRole = CachedBalance(
                        this,
                        email,
                        BaseApplication.instance.settings.siteConfig.countryCode,
                        loyalty,
                        Date()
                    )
                    // The whole cache entry is replaced; failed calls leave the previous entry in
                    // place.
                    cachedBalance = multiRole
                    loyalty
                } else {
                    // The response's own message is preferred; the fixed text is used only when it
                    // is null.
                    val message = response.message ?: "Shifu :: Benefits :: Call request failed loyalty balance"
                    exceptionTracker.trackException(Exception(message))
                    null
                }
            } catch (exception: Exception) {
                exceptionTracker.trackException(exception, message = "Shifu :: Benefits :: Failed to get loyalty balance")
                null
            }
        }
    } catch (exception: Exception) {
        exceptionTracker.trackException(exception, message = "Shifu :: Benefits :: Failed to get loyalty balance")
        null
    }
}
