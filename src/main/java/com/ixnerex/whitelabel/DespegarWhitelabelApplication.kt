/*
 * Sets up the application's services when the process starts. onCreate builds the AppInitializer
 * that getSettings returns. It then wires preferences, the backend log tracker with its periodic
 * sync workers, the navigation bar context and the locale. After that come the event-bus
 * subscribers, a chained uncaught-exception handler, deferred deep links from Facebook and Adjust,
 * and the Adjust SDK. The class also supplies WorkManager's configuration. Most steps read
 * getSettings, so the AppInitializer assignment has to come before them.
 */
package com.ixnerex.whitelabel

import app.analytics.SitePreferencesProvider
import communications.NotificationChannelsManager
import com.ixnerex.whitelabel.tracker.worker.SyncExceptionsWorker
import com.ixnerex.whitelabel.tracker.worker.SyncBreadcrumbWorker
import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import app.clientinfo.ClientInfoProvider
import taldezo.AppServices
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import attribution.AdjustListener
import buildinfo.BuildConfig
import app.uri.AdjustDeferredLinkReceiver
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.ixnerex.whitelabel.config.navigationbar.AppNavigationBarAppContext
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import app.util3.CommonUtils
import app.core2.BaseApplication
import app.crash.handler.UncaughtExceptionTracker
import app.debug.DebugAppContext
import app.debug.debugAppContext
import app.taldezo.ActionEventListener
import telvidex.DeferredDeepLinkHandler
import events.EventSubscriber
import app.lifecycle.AdjustLifecycleCallbacks
import telvidex.DeferrerType
import app.debug.webview.DebugWebTools
import app.security.ViewCryptoHandler
import app.analytics.AppInitializer
import app.tracking4.AppTimeTracker
import app.tracking4.Checkpoint
import tracking.ExceptionTrackerHolder

class DespegarWhitelabelApplication : BaseApplication(), androidx.work.Configuration.Provider {

    // WorkManager starts on first use with this configuration (its start-up workers run from onCreate).
    // The default process is named outright: work runs only there.
    override val workManagerConfiguration: androidx.work.Configuration
        get() = androidx.work.Configuration.Builder().setDefaultProcessName(packageName).build()

    /**
     * Holds the default uncaught-exception handler captured at the very start of onCreate, before
     * any set-up step below can replace it.
     */
    private var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null

    var startTime: Long = 0

    /**
     * Assigned early in onCreate; calling getSettings before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var applicationServices: AppInitializer

    override fun getSettings(): AppInitializer {
        return applicationServices
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The locale is applied again on each configuration change, as in onCreate.
        applyLocale(baseContext)
    }

    override fun onCreate() {
        super.onCreate()

        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        // Recorded first, so the start checkpoint comes before all the service set-up that
        // follows.
        AppTimeTracker.setStartTime(Checkpoint.AppStart)

        // Must stay ahead of every getSettings() and applicationServices use below.
        applicationServices = AppInitializer(this)
        // The push channels' and token's store ("whitelabel-communications"), read by the splash's channel set-up.
        NotificationChannelsManager.sharedPreferences = SitePreferencesProvider(this, 1)
        // The backend log tracker and its periodic syncs of the offline breadcrumbs and exceptions.
        LogTrackerContextProvider.init(this, ClientInfoProvider.getClientInfo(this).toString(), applicationServices.exceptionTracker)
        // The log tracker must be initialised first, since both sync jobs take their work manager
        // from it.
        SyncBreadcrumbWorker.syncBreadcrumb(LogTrackerContextProvider.get().workerManager)
        SyncExceptionsWorker.syncExceptions(LogTrackerContextProvider.get().workerManager)
        NavigationBarAppContextProvider.init(
            AppNavigationBarAppContext(
                instance.getSettings().siteConfig,
                this,
                instance.getSettings().exceptionTracker,
                getSettings(),
            ),
        )

        DebugWebTools.current = DebugWebTools()
        applyLocale(baseContext)

        val permissionSubscriber = EventSubscriber(this, 1)
        permissionSubscriber.eventBus.subscribe("PERMISSION", permissionSubscriber)

        val myExceptionHandler = applicationServices.exceptionTracker
        val defaultHandler = defaultExceptionHandler

        // The handler is read again because steps above may have installed their own. An existing
        // UncaughtExceptionTracker is left in place so handlers are not wrapped twice. Otherwise
        // the new tracker receives both the first-captured and the current handler.
        val currentExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        if (currentExceptionHandler !is UncaughtExceptionTracker) {
            Thread.setDefaultUncaughtExceptionHandler(
                UncaughtExceptionTracker(
                    myExceptionHandler,
                    defaultHandler,
                    currentExceptionHandler,
                ),
            )
        }

        // Accessed only so that the link store is initialised at this point
        DeferredDeepLinkHandler.linkStore

        // A deferred Facebook app link is handed on like the other deferred links: the SDK answers on its executor, and
        // the link store (LiveData) takes it on the main thread.
        FacebookSdk.getExecutor().execute {
            // Nothing is posted when the SDK returns no link data or the link has no target URI.
            AppLinkData.fetchDeferredAppLinkData(applicationContext, "YOUR_FACEBOOK_APP_ID") { appLinkData ->
                appLinkData?.targetUri?.let { uri ->
                    Handler(Looper.getMainLooper()).post { DeferredDeepLinkHandler.onDeferredDeepLinkReceived(uri, DeferrerType.FACEBOOK) }
                }
            }
        }

        ExceptionTrackerHolder(applicationServices.exceptionTracker)

        // The session parameter is added only for a non-empty UPA id.
        val upaId = getSettings().upaId
        if (upaId.isNotEmpty()) {
            Adjust.addSessionCallbackParameter("UPA_ID", upaId)
        }

        val app = this
        // One flag drives both settings: production builds use the production environment with log
        // level suppression allowed, all others the sandbox without it.
        val environment = if (getSettings().siteConfig.isProduction) {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        } else {
            AdjustConfig.ENVIRONMENT_SANDBOX
        }
        val allowSuppressLogLevel = getSettings().siteConfig.isProduction
        val config = AdjustConfig(app, "YOUR_ADJUST_APP_TOKEN", environment, allowSuppressLogLevel)
        // Five entries of ADJUST_CONFIG_SECRET are read, indexes 0 to 4 in order, so that array
        // needs at least five.
        config.setAppSecret(
            BuildConfig.ADJUST_CONFIG_SECRET.first().toLong(),
            BuildConfig.ADJUST_CONFIG_SECRET[1].toLong(),
            BuildConfig.ADJUST_CONFIG_SECRET[2].toLong(),
            BuildConfig.ADJUST_CONFIG_SECRET[3].toLong(),
            BuildConfig.ADJUST_CONFIG_SECRET[4].toLong(),
        )
        // The deeplink listener is set before Adjust.onCreate so the SDK is started with it in its
        // config.
        config.setOnDeeplinkResponseListener(AdjustListener(2))
        Adjust.onCreate(config)
        // Registered right after Adjust starts; only activity lifecycle events from then on reach
        // these callbacks.
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())

        CommonUtils.sharedPreferencesUtils = ViewCryptoHandler(this, 2)
        // The advertising id is requested asynchronously and handed to the AdjustListener passed
        // here.
        Adjust.getGoogleAdId(this, AdjustListener(1))
        CommonUtils.adjustDeferredLinkReceiver = AdjustDeferredLinkReceiver.instance
        debugAppContext = DebugAppContext(this)
        // The in-app messages module (campaign dialogs) runs for this application.
        AppServices.configuration = AppServices.Configuration(this)

        // Mode 1 handles the AUTH topic's LOGIN / LOGOUT events.
        val authSubscriber = ActionEventListener(1)
        // Subscribed on the event bus from getSettings, while the PERMISSION and GENERAL
        // subscribers register on their own eventBus property.
        getSettings().eventBus.subscribe("AUTH", authSubscriber)

        val generalSubscriber = EventSubscriber(this, 0)
        generalSubscriber.eventBus.subscribe("GENERAL", generalSubscriber)
    }
}
