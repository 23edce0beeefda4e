package app.analytics

import analytics.UpaTracker
import analytics.events.DeviceIdentity
import analytics.events.EventBus
import app.agency.SiteRepository
import app.core2.BaseApplication
import app.core2.Event
import app.home.nav.HomeIntentFactory
import app.home.nav.UriHandlerManager
import app.insider2.InsiderManager
import app.support3.DeviceInfo
import app.support3.TypedRemoteConfig
import app.support3.RemoteConfigPropertyReaderImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.DespegarWhitelabelApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.model.SelbetecStatus
import com.ixnerex.whitelabel.services.selbetec.storage.SelbetecStorageImpl
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory
import com.ixnerex.whitelabel.tripmode.services.provider.TripModeEntryManager
import java.util.Locale

/** The site preferences' key of the site country chosen in the onboarding. */
private const val SITE_COUNTRY_KEY = "site_country"

/**
 * The application's service container, built once in the Application's onCreate and returned by
 * BaseApplication.getSettings(). It also makes itself the services of TypedRemoteConfig.
 */
class AppInitializer(val application: BaseApplication) {

    val exceptionTracker: NewRelicExceptionTracker = NewRelicExceptionTracker()

    val firebaseConfig: FirebaseRemoteConfig

    /** The site: country, language, brand and locale; the country is the one chosen (selectCountry), else the device's. */
    var siteConfig: SiteRepository = newSiteConfig()
        private set

    private fun newSiteConfig(): SiteRepository {
        val preferences = SitePreferencesProvider(application, 0)
        return SiteRepository(
            preferences,
            preferences.getProperty(SITE_COUNTRY_KEY) ?: Locale.getDefault().country.ifEmpty { null },
            null,
        )
    }

    /** Stores the chosen site country in the site preferences, rebuilds the site with it and applies its locale (as at start). */
    fun selectCountry(countryCode: String) {
        SitePreferencesProvider(application, 0).saveProperty(SITE_COUNTRY_KEY, countryCode)
        siteConfig = newSiteConfig()
        application.applyLocale(application.baseContext)
    }

    /** A site-country change from a web page: stored as [selectCountry]; [notify] tells the bus's GENERAL listeners (account screen). */
    fun changeCountry(countryCode: String, notify: Boolean) {
        selectCountry(countryCode)
        if (notify) eventBus.postUpdate(Event(topicName = "GENERAL", eventName = "USER_CHANGE_COUNTRY_SELECTED"))
    }

    /** The same change under the name the environment-config interceptor calls. */
    fun updateCountry(countryCode: String, notify: Boolean) = changeCountry(countryCode, notify)

    /** The trip-mode entry state (trip tab / button availability) over the trip-mode repository. */
    val tripModeManager: TripModeManager by lazy { TripModeEntryManager(TripModeRepositoryFactory.create(application)) }

    val cachePool: CachePool = CachePool()

    /** The app's event bus (topics such as "AUTH", "GENERAL"; listeners get events on the main thread). */
    val eventBus: EventBus = EventBus()

    val stringResources: StringResources = StringResources(exceptionTracker)

    val uriHandlerManager: UriHandlerManager by lazy {
        UriHandlerManager(exceptionTracker, HomeIntentFactory(application, 1), DeviceInfo.versionCode)
    }

    val intentHelper: AppNavigator by lazy { AppNavigator(uriHandlerManager, exceptionTracker) }

    /** The product-analytics user id sent as X-UpaId: this device's id. */
    val upaId: String get() = DeviceIdentity.getDeviceId().orEmpty()

    /** The tracking client sent with product-analytics events ("tcli"): this app's channel. */
    val trackingClient: String = "android-app"

    /** The application id (package name), e.g. the user group of the push topics. */
    val appId: String get() = application.packageName

    /** The marketing SDK manager; null for an application that is not the white-label one. */
    val insider: InsiderManager? by lazy {
        (application as? DespegarWhitelabelApplication)?.let { InsiderManager(it, exceptionTracker) }
    }

    /** The one store of the user's selbetec status (in the site preferences): saved by the fetcher, read by tracking and conditions. */
    internal val selbetecStorage: SelbetecStorageImpl by lazy {
        SelbetecStorageImpl(SitePreferencesProvider(application, 0).sharedPreferences)
    }

    /** The stored selbetec status, or null before one was saved. */
    val selbetecStatus: SelbetecStatus?
        get() = selbetecStorage.getSelbetecStatus()

    val startupTasks: StartupTasks by lazy {
        StartupTasks(exceptionTracker, stringResources, uriHandlerManager, siteConfig)
    }

    init {
        FirebaseRemoteConfig.setContext(application)
        firebaseConfig = FirebaseRemoteConfig.getInstance()
        TypedRemoteConfig.applicationServices = this
        TypedRemoteConfig.remoteConfigPropertyReader = RemoteConfigPropertyReaderImpl(this)
        UpaTracker.initialize(application, this)
    }
}
