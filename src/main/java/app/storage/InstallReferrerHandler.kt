/*
 * Reads the install referrer through the install referrer client and hands the result to a loader
 * that decodes and stores it. fetchInstallReferrer does nothing unless the legacy check flag is
 * set. Otherwise it opens a private preferences file, wraps it in a holder and starts the client
 * connection. It stays suspended until the loader's completion callback resumes it. The two lazy
 * values are shared with the saver, so the exception tracker and the URI handler manager are each
 * loaded at most once per process.
 */
package app.storage

import analytics.events.DeviceIdentity
import android.content.Context
import android.net.Uri
import app.core2.BaseApplication
import com.android.installreferrer.api.InstallReferrerClient
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import installreferrer.InstallReferrerLinkHandlerLoader
import kotlinx.coroutines.suspendCancellableCoroutine
import preferences.PreferencesHolder
import kotlin.coroutines.resume

object InstallReferrerHandler {

    const val INSTALL_REFERRER_URL_PREFERENCES = "INSTALL_REFERRER_URL_PREFERENCES"

    const val INSTALL_REFERRER_URL_KEY = "INSTALL_REFERRER_URL_KEY"

    /**
     * The loader is evaluated once; a null result from a failed load is cached too and is not
     * retried.
     */
    val exceptionTrackerLazy = lazy { ExceptionTrackerLoader.ERROR_TRACKER.invoke() }

    val referrerTrackerLazy = lazy { ReferrerLinkLoader.INSTANCE.invoke() }

    suspend fun fetchInstallReferrer(app: BaseApplication) {
        if (DeviceIdentity.legacyChecked) {
            val prefs = app.applicationContext
                .getSharedPreferences(INSTALL_REFERRER_URL_PREFERENCES, Context.MODE_PRIVATE)
            val storage = PreferencesHolder().apply { preferences = prefs }

            val installReferrerClient = InstallReferrerClient.newBuilder(app).build()
            // If the completion lambda is never called, this coroutine stays suspended until it is
            // cancelled.
            suspendCancellableCoroutine<Unit> { continuation ->
                val providers = InstallReferrerHandler.getExceptionTracker()
                val uri = InstallReferrerHandler::decodeUrlFromReferrer
                val decode = InstallReferrerLinkHandlerLoader(installReferrerClient, storage, providers, uri) {
                    continuation.resume(Unit)
                }
                installReferrerClient.startConnection(decode)
            }
        }
    }

    private fun decodeUrlFromReferrer(referrer: String): Uri = Uri.parse(Uri.decode(referrer))

    fun getExceptionTracker(): ExceptionTracker? {
        return exceptionTrackerLazy.value
    }
}
