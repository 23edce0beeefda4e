package app.analytics

import app.agency.SiteRepository
import app.core2.BaseApplication
import app.home.nav.HomeIntentFactory
import app.home.nav.UriHandlerManager
import app.support3.DeviceInfo
import app.support3.RemoteConfig2
import app.support3.RemoteConfigPropertyReaderImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale

/**
 * The application's service container, built once in the Application's onCreate and returned by
 * BaseApplication.getSettings(). It also makes itself the services of RemoteConfig2.
 */
class AppInitializer(val application: BaseApplication) {

    val exceptionTracker: NewRelicExceptionTracker = NewRelicExceptionTracker()

    val firebaseConfig: FirebaseRemoteConfig

    /** The site: country, language, brand and locale; the country starts from the device's. */
    val siteConfig: SiteRepository = SiteRepository(
        SitePreferencesProvider(application, 0),
        Locale.getDefault().country.ifEmpty { null },
        null,
    )

    val cachePool: CachePool = CachePool()

    val stringResources: StringResources = StringResources(exceptionTracker)

    val uriHandlerManager: UriHandlerManager by lazy {
        UriHandlerManager(exceptionTracker, HomeIntentFactory(application, 1), DeviceInfo.versionCode)
    }

    val intentHelper: IntentHelper2 by lazy { IntentHelper2(uriHandlerManager, exceptionTracker) }

    val startupTasks: StartupTasks by lazy {
        StartupTasks(exceptionTracker, stringResources, uriHandlerManager, siteConfig)
    }

    init {
        FirebaseRemoteConfig.setContext(application)
        firebaseConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfig2.applicationServices = this
        RemoteConfig2.remoteConfigPropertyReader = RemoteConfigPropertyReaderImpl(this)
    }
}
