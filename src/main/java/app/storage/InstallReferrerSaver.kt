/*
 * Decides whether a referrer URI is worth keeping and, if so, writes it to the referrer
 * preferences under the shared key. A URI is kept only when it is non-null, the URI handler
 * manager finds a handler that may resolve it, and it matches the short link format. Every
 * outcome, including an exception, leaves a breadcrumb on the exception tracker.
 */
package app.storage

import android.net.Uri
import preferences.PreferencesHolder
import deeplink.ShortLinkFormat

/**
 * Stores the referrer URI in preferences only when the URI handler manager could resolve it
 * internally and it matches the short link format.
 */
class InstallReferrerSaver : (Uri?, PreferencesHolder) -> Unit {
    override fun invoke(referrerUri: Uri?, storage: PreferencesHolder) {
        // Any exception inside is swallowed and reported only as the "cannot resolve" breadcrumb
        // below.
        runCatching {
            // Same check the URI handler manager does before resolving a link internally
            val canResolveInternally = referrerUri?.let { link ->
                InstallReferrerHandler.referrerTrackerLazy.value?.let {
                    // Reached only when a manager was loaded; a null manager leaves the check
                    // null, which is not equal to true, so the URI counts as not resolvable.
                    val manager = it
                    val uriHandlers = manager.uriHandlers
                    // With handlers not yet set up, an exception is reported and the URI is
                    // treated as unresolvable.
                    if (uriHandlers == null) {
                        manager.tracker.trackException(
                            Exception("UriHandlerManager canResolveInternally() called, but uriHandlers is not initialized")
                        )
                        false
                    } else {
                        val handler = manager.resolveHandler2(link, uriHandlers)
                        // A found handler is accepted if it is outside the domain, or if the host
                        // matches domainRegex; a null host or null regex gives false.
                        handler != null && (handler.notInWLDomain ||
                                link.host?.let { host -> manager.domainRegex?.matches(host) } == true)
                    }
                }
            } == true
            if (referrerUri != null && canResolveInternally && ShortLinkFormat.matches(referrerUri)) {
                referrerUri.toString()
                    .let { url ->
                        with(storage.preferences?.edit()) {
                            this?.putString(InstallReferrerHandler.INSTALL_REFERRER_URL_KEY, url)
                            // apply writes asynchronously, so the stored value may not be on disk
                            // when this returns.
                            this?.apply()
                        }
                    }
                InstallReferrerHandler.getExceptionTracker()?.trackBreadcrumb(
                    InstallReferrerHandler::class.java.simpleName,
                    mapOf("message" to "$referrerUri saved in storage")
                )
            } else {
                // A null URI is logged as an empty string.
                InstallReferrerHandler.getExceptionTracker()?.trackBreadcrumb(
                    InstallReferrerHandler::class.java.simpleName,
                    mapOf(
                        "message" to "referrerUri is not valid url, or null",
                        "referrerUri" to referrerUri?.toString().orEmpty()
                    )
                )
            }
        }.onFailure {
            InstallReferrerHandler.getExceptionTracker()?.trackBreadcrumb(
                InstallReferrerHandler::class.java.simpleName,
                mapOf("message" to "uri referrer cannot resolve")
            )
        }
    }

    companion object {
        val INSTANCE = InstallReferrerSaver()
    }
}
