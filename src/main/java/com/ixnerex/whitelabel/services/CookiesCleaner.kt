package com.ixnerex.whitelabel.services

import android.webkit.CookieManager
import androidx.annotation.Keep
import app.support3.RemoteConfig2
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.fasterxml.jackson.annotation.JsonProperty
import app.analytics.AppPreferences
import app.analytics.CookieHandlerBase
import preferences.PreferenceStore
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Keep
class CookiesCleaner(
    @JsonProperty("remoteConfig")
    private val remoteConfig: RemoteConfig2,
    @JsonProperty("exceptionTracker")
    private val exceptionTracker: ExceptionTracker,
    @JsonProperty("appVersionCode")
    private val appVersionCode: Int
) {

    /**
     * Only the first entry whose isTarget is true applies. An empty or unmatched list means
     * cookies are left alone.
     */
    private fun getApplicableRemoveAllCookiesConfig(): CookieHandlerBase? {
        return remoteConfig.getObjectList<CookieHandlerBase>("AND_REMOVE_ALL_COOKIES_CONFIG")
            .firstOrNull { it.isTarget }
    }

    private val preferenceManager: PreferenceStore
        get() = AppPreferences.instance

    suspend fun removeAllCookies() {
        val cookieManager = CookieManager.getInstance()
        if (cookieManager.hasCookies()) {
            // Runs on the main thread, which has a Looper to deliver the removal callback.
            withContext(Dispatchers.Main) {
                cookieManager.removeAllCookies { }
            }
            // The callback is empty and not awaited, so this breadcrumb is logged once the call
            // returns.
            exceptionTracker.trackBreadcrumb("CookiesCleaner removeAllCookies completed")
        }
    }

    suspend fun removeAllCookiesIfNeeded() {
        try {
            withContext(Dispatchers.IO) {
                if (getApplicableRemoveAllCookiesConfig() != null) {
                    // Removal runs inside the store's mark-and-track helper under this tag, with a
                    // zero-hour interval.
                    preferenceManager.tryMarkOrPerformAndTrack(LAST_REMOVE_COOKIES_TAG, 0.hours) {
                        removeAllCookies()
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being tracked as a failure.
            throw e
        } catch (e: Exception) {
            exceptionTracker.trackException(e, message = "Exception removing all cookies")
        }
    }

    companion object {
        private const val LAST_REMOVE_COOKIES_TAG = "lastRemoveCookiesTag"
    }
}
