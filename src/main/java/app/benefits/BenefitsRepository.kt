/*
 * Holds what the loyalty balance lookup needs: the balance client, the settings store,
 * AccountManager for tier styles, an exception tracker taken from the application settings and the
 * IO dispatcher. The loyaltyBalanceCoroutine extension reads apiClient, loyaltyStyles and
 * exceptionTracker and stores each successful result in cachedBalance; the companion keeps a
 * volatile instance slot.
 */
package app.benefits

import account.AccountManager
import app.core2.BaseApplication
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import settings.SettingsStore

class BenefitsRepository(
    apiClient: LoyaltyBalanceClient,
    tokenStore: SettingsStore
) {
    val apiClient: LoyaltyBalanceClient
    val loyaltyStyles: AccountManager
    val tokenStore: SettingsStore
    val exceptionTracker: ExceptionTracker
    /**
     * The balance request does not use this dispatcher; it runs on apiClient.dispatcher.
     */
    val dispatcher: CoroutineDispatcher
    /**
     * Volatile so that a write made from the fetching coroutine is seen by readers on other
     * threads; the shown code only sets it after a successful fetch.
     */
    @Volatile
    var cachedBalance: CachedBalance? = null
    val mutex = Mutex()

    /**
     * Construction reads the exception tracker from the application's services (getSettings()), so they must be
     * available first.
     */
    init {
        val application = BaseApplication.instance
        val rms = BaseApplication.instance.getSettings()
        this.apiClient = apiClient
        loyaltyStyles = AccountManager
        this.tokenStore = tokenStore
        exceptionTracker = rms.exceptionTracker
        dispatcher = Dispatchers.IO
    }

    companion object {
        @Volatile
        var instance: BenefitsRepository? = null
    }
}
