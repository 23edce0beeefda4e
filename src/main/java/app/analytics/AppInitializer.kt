package app.analytics

import analytics.events.DeviceIdentity
import analytics.events.EventBus
import app.agency.SiteRepository
import app.core2.BaseApplication
import app.home.nav.HomeIntentFactory
import app.home.nav.UriHandlerManager
import app.insider2.InsiderManager
import app.support3.DeviceInfo
import app.support3.RemoteConfig2
import app.support3.RemoteConfigPropertyReaderImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.DespegarWhitelabelApplication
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

    /** The app's event bus (topics such as "AUTH", "GENERAL"; listeners get events on the main thread). */
    val eventBus: EventBus = EventBus()

    val stringResources: StringResources = StringResources(exceptionTracker)

    val uriHandlerManager: UriHandlerManager by lazy {
        UriHandlerManager(exceptionTracker, HomeIntentFactory(application, 1), DeviceInfo.versionCode)
    }

    val intentHelper: IntentHelper2 by lazy { IntentHelper2(uriHandlerManager, exceptionTracker) }

    /** The product-analytics user id sent as X-UpaId: this device's id. */
    val upaId: String get() = DeviceIdentity.getDeviceId().orEmpty()

    /** The application id (package name), e.g. the user group of the push topics. */
    val appId: String get() = application.packageName

    /** The marketing SDK manager; null for an application that is not the white-label one. */
    val insider: InsiderManager? by lazy {
        (application as? DespegarWhitelabelApplication)?.let { InsiderManager(it, exceptionTracker) }
    }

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
