package app.storage

import analytics.events.UriHandlerManager
import app.core2.AbstractApplication

class ReferrerLinkLoader : () -> UriHandlerManager? {
    /**
     * Returns the app's referrer tracker. If reading it throws, it reports through the lazily
     * loaded exception tracker and returns null.
     */
    override fun invoke(): UriHandlerManager? {
        return try {
            AbstractApplication.instance.settings.referrerTracker
        } catch (e: Exception) {
            InstallReferrerHandler.getExceptionTracker()?.trackException(
                Exception(
                "InstallReferrerLinkHandlerLoader - exceptionTracker: " + e.message
                )
            )
            null
        }
    }

    companion object {
        val INSTANCE: ReferrerLinkLoader = ReferrerLinkLoader()
    }
}
