/*
 * Sets up the auth module. buildConfig assembles an AppConfig from remote config values, the app
 * label and two AuthResolverImpl instances. load passes that config to AuthApi.init and then calls
 * syncWhenOnline, which enqueues background work. The online check only reads the current network
 * state, so nothing is scheduled here while offline and this code sets up no retry.
 * AuthInitializer runs the same init-then-sync order and also adds a login token listener.
 */
package app.analytics

import app.core2.BaseApplication

import analytics.events.AppDistribution
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ixnerex.whitelabel.auth.api.config.AppConfig
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.commons.domain.StringByCountryConfiguration
import com.ixnerex.whitelabel.services.AppLoginWLModel
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.auth.api.AuthApi
import work.WorkScheduler

object AuthSetup {

    /** Start-up step: sets up the auth module with the app's config, then syncs when online. */
    fun load() {
        AuthApi.init(BaseApplication.instance, buildConfig())
        syncWhenOnline()
    }

    fun syncWhenOnline() {
        val applicationContext = BaseApplication.instance.applicationContext
        // The safe cast leaves manager null if the service is not a ConnectivityManager, and
        // isOnline then falls back to false.
        val manager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        
        val isOnline = manager?.let {
            val network = it.getActiveNetwork()
            val capabilities = it.getNetworkCapabilities(network)
            // The device counts as online only when the active network reports internet
            // capability; missing capabilities count as offline.
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } ?: false

        if (isOnline) {
            val appContext = BaseApplication.instance.applicationContext
            WorkScheduler.enqueueAll(appContext)
        }
    }

    fun buildConfig(): AppConfig {
        val settings = BaseApplication.instance.getSettings()

        val breadcrumbTracker = ExceptionBreadcrumbTracker(settings.exceptionTracker)
        val loginInteractionTracker = AuthResolverImpl()
        
        // Resolve LoginWL config
        val loginWLConfig: LoginWLModel? = TypedRemoteConfig.getValidatedObject(AppLoginWLModel::class.java, "AND_LOGINWL_CONFIG", true) as LoginWLModel?
        
        // Google sign-in is only offered in Google Play builds
        if (AppDistribution.store != "GooglePlay") {
            // Only the two Google flags are switched off here. A null LoginWL config is left as it
            // is and still goes on to AuthEnvironment and AppConfig.build.
            loginWLConfig?.let {
                it.google = false
                it.googleOneTap = false
            }
        }

        val environment = AuthEnvironment(loginWLConfig)

        val privacyPolicies = TypedRemoteConfig.getValidatedObject(StringByCountryConfiguration::class.java, "AND_AUTH_PRIVACY_POLICIES_URL", true) as StringByCountryConfiguration?
        
        val brandConfig = AuthBrandConfig(
            BaseApplication.instance.getString(BaseApplication.instance.applicationInfo.labelRes),
            privacyPolicies
        )

        // Reads US_AND_ATH_CONFIG as a string first, then through readProperty, and falls back to
        // an empty string when both give null.
        val createBpStr = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("US_AND_ATH_CONFIG") ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("US_AND_ATH_CONFIG", true) ?: ""

        val stringAuthResolver = AuthResolverImpl()
        // A null list of loyalty countries becomes an empty list, so AppConfig.build always gets a
        // list.
        val loyaltyCountries = TypedRemoteConfig.getLoyaltyEnabledCountries(false) ?: emptyList()

        return AppConfig.build(
            environment,
            brandConfig,
            breadcrumbTracker,
            loginInteractionTracker,
            createBpStr,
            stringAuthResolver,
            loginWLConfig,
            loyaltyCountries,
            "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"
        )
    }
}
