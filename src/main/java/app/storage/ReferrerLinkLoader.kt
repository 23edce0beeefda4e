package app.storage

import app.core2.BaseApplication
import app.home.nav.UriHandlerManager

class ReferrerLinkLoader : () -> UriHandlerManager? {
    /**
     * Returns the app's URI handler manager (which decides whether a referrer link resolves in the app). If reading it throws, it reports through the lazily
     * loaded exception tracker and returns null.
     */
    override fun invoke(): UriHandlerManager? {
        return try {
            BaseApplication.instance.getSettings().uriHandlerManager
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
