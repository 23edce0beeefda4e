/*
 * Runs one startup initialization step picked by a stage index, so a caller can spread app setup
 * across separate calls. Stages 0 and 2 return the calling thread's Choreographer, stage 1 does
 * nothing, and later stages update launch preferences and device identity, merge bundled
 * remote-config defaults, cache loyalty redirect patterns and flags, and build country and
 * cookie-domain lists. Most results are stored in shared singleton objects rather than returned.
 * The defaults map set in stage 4 is what the remote-config reads of stage 5 and later can fall
 * back on when run after it.
 */
package app.dispatch2


import app.core2.BaseApplication
import analytics.events.AppPreferences
import analytics.events.DeviceIdentity
import app.support3.DeviceInfo
import app.support3.JsonMapper
import app.support3.LoyaltyRedirectConfig
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import app.cookies.CookieDomains
import identity.DeviceIdGenerator
import session.AppSession
import android.view.Choreographer

// Startup work split into stages; each stage runs one initialization step and returns its result.
class StartupTask(private val stage: Int) {
    suspend fun run(): Any? =
        when (stage) {
            0 -> Choreographer.getInstance()
            // Stage 1 returns Unit without doing any work.
            1 -> { }
            2 -> Choreographer.getInstance()
            3 -> initAppPreferences()
            4 -> loadDefaultRemoteConfig()
            5 -> loadLoyaltyRedirectConfig()
            else -> loadCountrySelector()
        }

    private fun initAppPreferences() {
        val pref = AppPreferences

        // A missing stored version code reads as 0, which drives the first-launch check below;
        // e.g. stored 0 and current 57 saves 57 and queries the package manager.
        val prevVersionCode = pref.getProperty(versionCodeKey, 0)
        val currentVersionCode = DeviceInfo.versionCode
        if (prevVersionCode != currentVersionCode) {
            pref.saveProperty(versionCodeKey, currentVersionCode)
        }

        // A first launch is a fresh install when the package was never updated.
        DeviceIdentity.legacyChecked = prevVersionCode == 0 && run {
            // Because of the short-circuiting &&, the package lookup runs only when no version
            // code was stored, and `!!` throws if the context is null.
            val context = BaseApplication.instance.applicationContext!!
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.firstInstallTime == packageInfo.lastUpdateTime
        }
        DeviceIdentity.getDeviceId()
        // A fallback ID is generated only while none is set, so later runs keep the first one.
        if (DeviceIdentity.fallbackDeviceId == null) {
            val context = BaseApplication.instance.applicationContext!!
            DeviceIdentity.fallbackDeviceId = DeviceIdGenerator(context).generate()
        }
        DeviceIdentity.getInstallationId()

        // The counter starts from 0 when absent, so a first launch stores 1, and AppSession
        // mirrors the count and the previous access path in memory.
        val countOpenApp = pref.getProperty(countOpenAppsKey, 0) + 1
        pref.saveProperty(countOpenAppsKey, countOpenApp)
        AppSession.cachedInteger = countOpenApp
        AppSession.cachedString = pref.getProperty(prevAccessPathKey)
    }

    private fun loadDefaultRemoteConfig() {
        TypedRemoteConfig.fetchRemoteConfig()

        val map = linkedMapOf<String, String>()
        // Files merge in list order into one map, so a key repeated in a later file overrides the
        // earlier value.
        for (jsonPath in TypedRemoteConfig.defaultJsonPaths) {
            val defaults = try {
                val reader = TypedRemoteConfig::class.java.classLoader?.getResourceAsStream(jsonPath)?.bufferedReader()
                // A missing resource leaves the reader null and `!!` throws, which the catch
                // reports like malformed JSON; that path then adds no defaults.
                val json = reader.use { it?.readText()!! }
                JsonMapper.parseJsonToMap(json)
            } catch (t: Exception) {
                val applicationServices = TypedRemoteConfig.applicationServices
                applicationServices.exceptionTracker.trackException(t, message = "Invalid default JSON, jsonPath=$jsonPath")
                emptyMap<String, String>()
            }
            map.putAll(defaults)
        }

        TypedRemoteConfig.remoteConfigPropertyReader.defaults = map
    }

    private fun loadLoyaltyRedirectConfig(): Boolean {
        // Each cached value is filled only while null, so repeated runs keep the first value read.
        if (LoyaltyRedirectConfig.redirectConfig == null) {
            LoyaltyRedirectConfig.redirectConfig = TypedRemoteConfig.getRegexProperty("AND_LOYALTY_WEBVIEW_INTERCEPTOR_PATH_REGEX")
        }
        if (LoyaltyRedirectConfig.fallbackConfig == null) {
            LoyaltyRedirectConfig.fallbackConfig = TypedRemoteConfig.getRegexProperty("AND_LOYALTY_WEBVIEW_ADD_REDIRECT_TO_PATH_REGEX")
        }
        LoyaltyRedirectConfig.getRedirectPath()

        if (LoyaltyRedirectConfig.enabledFlag == null) {
            // With both reads null the flag defaults to true; otherwise it is true only when the
            // value equals "true" ignoring case, so "TRUE" gives true and "1" gives false.
            LoyaltyRedirectConfig.enabledFlag = with (TypedRemoteConfig.remoteConfigPropertyReader) {
                (readStringProperty("AND_WKT_ANDROID_ENABLE_BREADCRUMBS") ?: readProperty("AND_WKT_ANDROID_ENABLE_BREADCRUMBS", false))
                    ?.equals("true", ignoreCase = true) ?: true
            }
        }
        if (LoyaltyRedirectConfig.secondaryFlag == null) {
            LoyaltyRedirectConfig.secondaryFlag = with (TypedRemoteConfig.remoteConfigPropertyReader) {
                (readStringProperty("AND_WKT_ENABLE_WEBVIEW_DOWNLOAD") ?: readProperty("AND_WKT_ENABLE_WEBVIEW_DOWNLOAD", false))
                    ?.equals("true", ignoreCase = true) ?: true
            }
        }
        // The third flag is cached and also returned, making this the only later stage with a
        // Boolean result.
        return LoyaltyRedirectConfig.tertiaryFlag ?: with (TypedRemoteConfig.remoteConfigPropertyReader) {
            (readStringProperty("AND_FORCE_HTTPS_WEBVIEW_INTERCEPTOR_ENABLED") ?: readProperty("AND_FORCE_HTTPS_WEBVIEW_INTERCEPTOR_ENABLED", false))
                ?.equals("true", ignoreCase = true) ?: true
        }.also {
            LoyaltyRedirectConfig.tertiaryFlag = it
        }
    }

    private fun loadCountrySelector() {
        @Suppress("UNCHECKED_CAST")
        val countries = TypedRemoteConfig.getObjectList(
            Country::class.java,
            "AND_COUNTRY_SELECTOR_LIST",
            true,
        ) as List<Country>
        CookieDomains.countries = countries

        // Codes are upper-cased as keys, and a duplicate code keeps the last country.
        CookieDomains.countriesByCode = countries.associateBy { it.code.uppercase() }
        // substringAfter drops the first label, so "shop.site.fr" becomes "site.fr", and a domain
        // with no dot stays whole.
        CookieDomains.domains = countries.map { country -> country.countryDomain.let { it.substringAfter(".", it) } }
    }

    companion object {
        /**
         * Preference keys used for both reads and writes in initAppPreferences.
         */
        private const val countOpenAppsKey = "countOpenApp"
        private const val prevAccessPathKey = "prevAccessPath"
        private const val versionCodeKey = "versionCodeKey"
    }
}
