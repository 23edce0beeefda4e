/*
 * Builds analytics event maps and adds tracking ids to them. buildEvent orders action, category, a
 * UTC timestamp and the params data map, then adds the pageview and user ids.
 * addCommonTrackingParams suspends in awaitAdid until Adjust has an ADID or the retries end, then
 * adds the GA client id and the ADID. getInstallType caches the first install time in memory and
 * in preferences.
 */
package analytics

import android.content.pm.PackageInfo
import android.os.Build
import com.adjust.sdk.Adjust
import com.ixnerex.whitelabel.auth.api.AuthApi
import app.support3.DeviceInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone
import kotlinx.coroutines.delay
import settings.SettingsStore
import tracking.TrackingIds

object AnalyticsHelper {

    internal var cachedInstallTime: Long? = null

    /**
     * Zero means not loaded yet; getInstallType fills it from preferences or from the package's
     * first install time.
     */
    @Volatile internal var installTime: Long = 0

    /**
     * Cleared when awaitAdid ends without an ADID; later calls then return at once, and nothing
     * shown resets it.
     */
    @Volatile
    private var pollingEnabled = true

    fun buildEvent(
        action: String,
        category: String?,
        params: Map<String, Any?>?
    ): LinkedHashMap<String, Any?> {
        val allParams: LinkedHashMap<String, Any?> = linkedMapOf(
            "action" to action,
            "category" to category,
            "event_datetime" to buildDateTime(),
            "data" to this.params(params)
        )
        allParams["pageview_id"] = SettingsStore.getInstance().getPageviewId()
        allParams["upa_id"] = UpaTracker.userId
        return allParams
    }

    suspend fun awaitAdid() {
        if (!pollingEnabled) return

        var attempts = 0

        // Up to five checks with a 2 s pause after each miss, about 10 s in all.
        while (attempts < 5 && pollingEnabled) {
            UpaTracker.upaTrackerAppContext
            if (Adjust.getAdid() != null) break

            attempts++
            delay(2_000) // 2 segundos de pausa
        }
        // If Adjust still has no ADID, polling is turned off so later events are not delayed.
        if (pollingEnabled) {
            UpaTracker.upaTrackerAppContext
            if (Adjust.getAdid() == null) {
                pollingEnabled = false
            }
        }
    }

    private fun buildDateTime(): String {
        // A new formatter per call keeps the non-thread-safe SimpleDateFormat unshared; the quoted
        // Z follows a GMT time.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
        return dateFormatter.format(Date())
    }

    fun params(p: Map<String, Any?>?): Map<String, Any?> {
        UpaTracker.upaTrackerAppContext
        UpaTracker.upaTrackerAppContext
        val appVersion = DeviceInfo.versionName
        UpaTracker.upaTrackerAppContext
        val appVersionCode = DeviceInfo.versionCode.toString()

        val params = mutableMapOf<String, Any?>(
            "app_platform" to "Android",
            "app_version" to appVersion,
            "app_version_code" to appVersionCode,
            "system_version" to Build.VERSION.RELEASE,
            "selected_country_code" to UpaTracker.upaTrackerAppContext.delegate.siteConfig.countryCode.toString()
        ).apply {
            UpaTracker.upaTrackerAppContext
            if (AuthApi.isInitialized()) {
                put("social_id", UpaTracker.upaTrackerAppContext.getSocialId().toString())
            }
            // Caller keys go in last, so a same-named key such as app_version replaces the
            // default; a null p leaves only the base keys.
            if (p != null) putAll(p)
        }
        return params
    }

    suspend fun addCommonTrackingParams(params: LinkedHashMap<String, Any?>): LinkedHashMap<String, Any?> {
        awaitAdid()
        UpaTracker.upaTrackerAppContext
        params["adjustClientId"] = TrackingIds.getGaClientId()
        UpaTracker.upaTrackerAppContext
        Adjust.getAdid()?.let { params["adid"] = it }
        return params
    }

    // Returns 2 when no install time was stored yet and the app was never updated, else 1
    fun getInstallType(): Int {
        var savedInstallTime = installTime
        if (savedInstallTime == 0L) {
            val prefs = UpaTracker.getPreferences(UpaTracker.appContext)
            savedInstallTime = prefs.getLong("openAppSavedInstallTime", 0)
            if (savedInstallTime == 0L) {
                val currentInstallTime =
                    UpaTracker.androidUtils.packageInfo.firstInstallTime
                installTime = currentInstallTime
                prefs.edit().putLong("openAppSavedInstallTime", currentInstallTime).apply()
            } else {
                installTime = savedInstallTime
            }
        }
        // The local value is still 0 only on the call that just stored the time, so 2 can come
        // back once per stored preference; later calls and launches return 1.
        if (savedInstallTime == 0L) {
            val packageInfo = UpaTracker.androidUtils.packageInfo
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                return 2
            }
        }
        return 1
    }
}
