/*
 * Sets up shared services when constructed: it snapshots whether the active network reports
 * internet capability, combines the given and the shared exception trackers in a
 * CompositeExceptionTracker with that flag, builds a ReelsRepository from the site's language,
 * country and client info, and installs a LocatorCallback on BreadcrumbHolder. Its AirportLocator
 * overrides use that repository for localized text and byte storage; a companion function reads a
 * remote-config flag.
 */
package app.whitelabel.init

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.agency.SiteRepository
import app.clientinfo.ClientInfoProvider
import app.content.ContentManager
import app.content.TextLocalizationManager
import app.support3.TypedRemoteConfig
import breadcrumbs.BreadcrumbHolder
import callbacks.LocatorCallback
import com.ixnerex.whitelabel.DespegarWhitelabelApplication
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.ixnerex.whitelabel.tracker.service.impl.ExceptionTrackerImpl
import common.persistBytes
import config.ApiConfig
import flow.ReelsRepository
import locator.AirportLocator
import tracker.exception.CompositeExceptionTracker

class AppInitializer(
    appEnvironment: SiteRepository,
    production: DespegarWhitelabelApplication,
    exceptionTracker: ExceptionTracker
) : AirportLocator {
    private val configProvider: ReelsRepository
    private val remoteTracker: CompositeExceptionTracker

    init {
        val beExceptionTracker = ExceptionTrackerImpl.getInstance()
        val connectivityManager =
            production.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = connectivityManager?.activeNetwork
        val networkCapabilities: NetworkCapabilities? =
            connectivityManager?.getNetworkCapabilities(activeNetwork)
        // False if the service, active network or capabilities are missing; it is read once and
        // passed on as a fixed value.
        val hasInternetCapability =
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        this.remoteTracker = CompositeExceptionTracker(exceptionTracker, beExceptionTracker, hasInternetCapability)
        val language = appEnvironment.language
        // A null country becomes an empty string.
        val country = appEnvironment.country ?: ""
        val context = production.applicationContext
        val clientInfo = ClientInfoProvider.getClientInfo(production).toString()
        this.configProvider = ReelsRepository(language, country, ApiConfig(23), clientInfo, context)
        BreadcrumbHolder.callback = LocatorCallback(this, 15)
    }

    override fun getProperty(key: String): String {
        // The cast throws if the manager is another type.
        return (configProvider.textLocalizationManager as TextLocalizationManager).getLocalizedText(key)
    }

    override fun storeBytes(name: String?, bytes: ByteArray?) {
        val contentManager = configProvider.contentManager as ContentManager
        contentManager.appViewModel.persistBytes(name, bytes)
    }

    companion object {
        private const val TRACKING_ENABLE_PROPERTY = "CONTENT_MANAGER_TRACKING_ENABLE"

        fun isContentManagerTrackingEnabled(): Boolean {
            // The string read is tried first; the typed read, defaulting to false, only runs when
            // that yields null.
            val value = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty(TRACKING_ENABLE_PROPERTY)
                ?: TypedRemoteConfig.remoteConfigPropertyReader
                    .readProperty(TRACKING_ENABLE_PROPERTY, false)
            // Matches case-insensitively, so "TRUE" enables it; null or any other text gives
            // false.
            return value?.equals("true", ignoreCase = true) ?: false
        }
    }
}
