/*
 * Gathers the string parameters for the open-app interaction event; OpenAppTracker builds this
 * collector and hands it to buildOpenAppEvent. collect reads app and device info, locale settings,
 * the Adjust id, login data, the push token, the stored selbetec status, two remote-config feature
 * strings and two permission states into an insertion-ordered map. Optional entries are simply
 * absent when their source is null. Dates use OpenAppTracker.dateFormat, and feature strings are
 * cached in CommonUtils after the first successful lookup.
 */
package app.analytics

import app.core2.BaseApplication

import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.support3.DeviceInfo
import app.support3.TypedRemoteConfig
import communications.NotificationChannelsManager
import com.adjust.sdk.Adjust
import app.util3.CommonUtils
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.model.SelbetecStatus

class TrackingParamsCollector(
    private val url: Uri?,
    private val referrer: Uri?,
    private val coldStart: Boolean,
    private val widgetsInstalled: Boolean
) {

    fun collect(): LinkedHashMap<String, String> {
        val dateFormat = OpenAppTracker.dateFormat
        val params = LinkedHashMap<String, String>()
        url?.let { params["url"] = it.toString() }
        referrer?.let { params["referrer"] = it.toString() }
        params["app_name"] = "AndroidApp"
        params["app_version_code"] = DeviceInfo.versionCode.toString()
        params["app_hardware_model"] = DeviceInfo.model
        params["app_system_version"] = DeviceInfo.osVersion
        params["coldStart"] = coldStart.toString()
        params["widgets_installed"] = widgetsInstalled.toString()
        val localeSettings = BaseApplication.instance.getSettings().siteConfig
        val country = localeSettings.countryCode
        // Both country keys are skipped when countryCode is null; with language es and country AR,
        // the combined value is es-AR.
        if (country != null) {
            params["country"] = country
            params["app_language_and_country"] = localeSettings.languageCode + "-" + country
        }
        val adid = Adjust.getAdid()
        if (adid != null) {
            params["adid"] = adid
        }
        try {
            // Auth data is read only once AuthApi is initialized; loggedLevel is sent even with no
            // logged user, lowercased from the level's enum name.
            if (AuthApi.isInitialized()) {
                val authApi = AuthApi.get()
                val user: User? = authApi.getUserLogged()
                if (user != null) {
                    params["social_id"] = user.id
                    // loginDate is the access token's creation date; it is omitted if the API
                    // returns none.
                    authApi.getAccessTokenCreationDate()?.let { params["loginDate"] = dateFormat.format(it) }
                }
                params["loggedLevel"] = authApi.getUserLoggedLevel().name.lowercase()
            }
        } catch (e: Exception) {
            // A failure here is reported and collection carries on; entries written before the
            // failure stay in the map.
            BaseApplication.instance
                .settings.exceptionTracker.trackException(
                    e, message = "Unexpected Exception trying to get logged user data"
                )
        }
        val token = NotificationChannelsManager.pushToken
        if (token != null) {
            params["fcm_token"] = token
        }
        // The status stored by the selbetec fetcher, if any.
        val selbetecStatus: SelbetecStatus? = BaseApplication.instance.settings.selbetecStatus
        // Each selbetec field is added only when both the status and that field are non-null.
        selbetecStatus?.tripStatus?.let { params["selbetec_trip_status"] = it }
        selbetecStatus?.travelHistory?.let { params["selbetec_travel_history"] = it }
        selbetecStatus?.date?.let { params["selbetec_date"] = dateFormat.format(it) }
        // Cached value first, then remote config; a value found there is cached
        run {
            // A miss in both remote-config reads leaves the cache empty, so the next collect call
            // queries remote config again.
            var result = CommonUtils.appFeatures
            if (result == null) {
                // The typed string read is tried first, and readProperty with false is the second
                // attempt.
                result = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_APP_FEATURES")
                if (result == null) {
                    result = TypedRemoteConfig.remoteConfigPropertyReader
                        .readProperty(
                            "AND_APP_FEATURES", false
                        )
                    if (result == null) {
                        result = null
                    }
                }
                if (result != null) {
                    CommonUtils.appFeatures = result
                }
            }
            if (result != null) {
                // Omitted when the cache and both reads give nothing.
                params["xdesp-AppFeatures"] = result
            }
        }
        // Same lookup as above for the navbar property, cached in CommonUtils.navbarFeatures.
        run {
            var result = CommonUtils.navbarFeatures
            if (result == null) {
                result = TypedRemoteConfig.remoteConfigPropertyReader
                    .readStringProperty("AND_NAVIGATION_BAR_FEATURES")
                if (result == null) {
                    result = TypedRemoteConfig.remoteConfigPropertyReader
                        .readProperty("AND_NAVIGATION_BAR_FEATURES", false)
                    if (result == null) {
                        result = null
                    }
                }
                if (result != null) {
                    CommonUtils.navbarFeatures = result
                }
            }
            if (result != null) {
                params["xdesp-AppNavbar"] = result
            }
        }
        val context = BaseApplication.instance
        // On API 33 and above this is the POST_NOTIFICATIONS runtime permission (0 is
        // PackageManager.PERMISSION_GRANTED); below that, it is whether notifications are enabled
        // for the app at all.
        val pushOption = if (
            if (Build.VERSION.SDK_INT >= 33) {
                ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0
            } else {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
        ) "granted" else "denied"
        // Only the coarse location grant decides this value.
        val locationOption = if (
            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
        ) "granted" else "denied"
        // These two keys are always present, each either granted or denied, and come last in the
        // map's order.
        params.putAll(mapOf("pushOption" to pushOption, "locationOption" to locationOption))
        return params
    }
}
