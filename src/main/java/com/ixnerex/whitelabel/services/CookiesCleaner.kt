/*
 * Clears all WebView cookies when a remote config list holds an entry that targets this app's
 * version code. removeAllCookiesIfNeeded runs on the IO dispatcher and looks up a matching entry.
 * It then goes through a preference-backed time mark under a fixed tag before calling
 * removeAllCookies, which switches to the main dispatcher for the CookieManager call. Failures
 * other than cancellation go to the exception tracker instead of reaching the caller.
 */
package com.ixnerex.whitelabel.services

import android.webkit.CookieManager
import androidx.annotation.Keep
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.fasterxml.jackson.annotation.JsonProperty
import analytics.events.AppPreferences
import app.analytics.CookieHandlerBase
import com.ixnerex.whitelabel.commons.services.PreferenceManager
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Keep
class CookiesCleaner(
    @JsonProperty("remoteConfig")
    private val remoteConfig: TypedRemoteConfig,
    @JsonProperty("exceptionTracker")
    private val exceptionTracker: ExceptionTracker,
    @JsonProperty("appVersionCode")
    private val appVersionCode: Int
) {

    private fun getApplicableRemoveAllCookiesConfig(): RemoveAllCookiesConfig? {
        // The first entry whose isTarget accepts appVersionCode wins. An empty list or no match
        // gives null, and removeAllCookiesIfNeeded then does nothing.
        return remoteConfig.getObjectList(RemoveAllCookiesConfig::class.java, "AND_REMOVE_ALL_COOKIES_CONFIG", false)
            .firstOrNull { it.isTarget(appVersionCode) }
    }

    private val preferenceManager: PreferenceManager
        get() = AppPreferences

    /**
     * Runs [perform] when at least [interval] has passed since the time marked under [tag] (never
     * marked counts as passed), then marks the current time and records a breadcrumb.
     */
    private suspend fun PreferenceManager.tryMarkOrPerformAndTrack(tag: String, interval: Duration, perform: suspend () -> Unit) {
        val now = System.currentTimeMillis()
        val lastMark = getProperty(tag)?.toLongOrNull()
        // A stored value that is not a number parses to null and counts as never marked. With the
        // zero interval used below, an elapsed time of 5000 ms is not less than zero, so perform
        // runs. Only a clock set back since the last mark returns early.
        if (lastMark != null && (now - lastMark).milliseconds < interval) return
        perform()
        // The mark is written only after perform returns, so a throwing perform leaves the old
        // mark in place.
        saveProperty(tag, now.toString())
        exceptionTracker.trackBreadcrumb("CookiesCleaner performed", mapOf("tag" to tag, "lastMark" to lastMark))
    }

    suspend fun removeAllCookies() {
        val cookieManager = CookieManager.getInstance()
        // When there are no cookies, this skips the main-thread switch and the breadcrumb.
        if (cookieManager.hasCookies()) {
            withContext(Dispatchers.Main) {
                // The callback's result is not used. The breadcrumb below follows once this call
                // returns on the main thread.
                cookieManager.removeAllCookies { }
            }
            exceptionTracker.trackBreadcrumb("CookiesCleaner removeAllCookies completed")
        }
    }

    suspend fun removeAllCookiesIfNeeded() {
        try {
            withContext(Dispatchers.IO) {
                if (getApplicableRemoveAllCookiesConfig() != null) {
                    preferenceManager.tryMarkOrPerformAndTrack(LAST_REMOVE_COOKIES_TAG, 0.hours) {
                        removeAllCookies()
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as an
            // exception.
            throw e
        } catch (e: Exception) {
            exceptionTracker.trackException(e, message = "Exception removing all cookies")
        }
    }

    /**
     * One entry of the remote "AND_REMOVE_ALL_COOKIES_CONFIG" list: the app version code whose
     * installs drop all WebView cookies (null: every version).
     */
    @Keep
    class RemoveAllCookiesConfig(val versionCode: Int? = null) : CookieHandlerBase() {
        /**
         * Example: versionCode 120 targets only installs with code 120, while null matches every
         * version.
         */
        fun isTarget(appVersionCode: Int): Boolean = versionCode == null || versionCode == appVersionCode

        override fun validate() {}
    }

    companion object {
        private const val LAST_REMOVE_COOKIES_TAG = "lastRemoveCookiesTag"
    }
}
