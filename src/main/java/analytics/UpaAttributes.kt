/*
 * Builds the ordered attribute map sent with the OpenApp tracking event from the tracker's user
 * id, site config, device details, login state, referrer, access type and install data. Most
 * values come from UpaTracker, which must already be initialized, and from shared singletons. Two
 * values persist across calls: the emulator check in ButtonRenderer.emulatorCache, and
 * trackeameUrl in memory and in the tracker's preferences under upaUrl.
 */
package analytics

import android.net.Uri
import android.os.Build
import analytics.events.DeviceIdentity
import app.support3.UserAgentBuilder
import app.core2.BaseApplication
import app.util3.CommonUtils
import device.ButtonRenderer
import settings.SettingsStore
import java.util.Locale

object UpaAttributes {

    var trackeameUrl: String? = null

    fun buildAttributes(
        openAppUri: Uri?,
        referrerUri: Uri?,
        openAppId: String?,
        accessType: Int,
        appInstallDate: Long?
    ): LinkedHashMap<String, Any?> {

        // LinkedHashMap keeps insertion order, so keys come out in the order they are set below.
        val attributes = LinkedHashMap<String, Any?>()
        // Reading userId needs UpaTracker to be initialized; the same value fills both id and
        // userid.
        val uid = UpaTracker.userId

        attributes["id"] = uid
        attributes["userid"] = uid

        val countryCode = UpaTracker.upaTrackerAppContext.delegate.siteConfig.countryCode
        // Only added when the site has a country code; Locale.US keeps upper-casing independent of
        // the device locale.
        if (countryCode != null) {
            attributes["cc"] = countryCode.uppercase(Locale.US)
        }

        attributes["dn"] = "appmobile"

        val androidUtils: AndroidUtils = UpaTracker.androidUtils
        attributes["dtype"] = androidUtils.deviceType
        attributes["dbr"] = androidUtils.brand
        attributes["dmdl"] = androidUtils.model
        attributes["dos"] = "Android"
        attributes["dosv"] = androidUtils.osVersion
        attributes["ch"] = "android-app"
        attributes["appv"] = androidUtils.appVersion.toString()

        attributes["lan"] = UpaTracker.upaTrackerAppContext.delegate.siteConfig.languageCode.uppercase(Locale.US)
        attributes["tcli"] = BaseApplication.instance.settings.trackingClient
        attributes["xClient"] = "android-app"
        attributes["company_id"] = "1"
        attributes["userAgent"] = UserAgentBuilder.buildUserAgent()
        attributes["ip"] = "0.0.0.0"

        // A social id marks the user as level2 and is sent as despegarid; without one only
        // loggedLevel level0 is set.
        val despegarId = UpaTracker.upaTrackerAppContext.getSocialId()
        attributes["loggedLevel"] = if (despegarId != null) "level2" else "level0"
        if (despegarId != null) {
            attributes["despegarid"] = despegarId
        }

        attributes["gaid"] = CommonUtils.idfa ?: "00000000-0000-0000-0000-000000000000"
        attributes["fl"] = "event-selection"
        attributes["pr"] = "home"
        attributes["event"] = "filter"
        attributes["eventtype"] = "OpenApp"

        if (openAppUri != null) {
            attributes["url"] = openAppUri.toString()
        }

        var referrerParameter: String? = null
        if (referrerUri != null) {
            try {
                val scheme = referrerUri.scheme
                if ("http" == scheme || "https" == scheme) {
                    referrerParameter = "http://"
                    val host = referrerUri.host
                    if ("www.google.com" == host) {
                        referrerParameter += "google.com"
                    } else {
                        referrerParameter += host
                    }
                } else if ("android-app" == scheme) {
                    referrerParameter = "android-app://" + referrerUri.authority
                } else {
                    referrerParameter = referrerUri.toString()
                }
            } catch (e: Exception) {
                UpaTracker.logException(e,
                    "Exception getting referrer category, referrerUri=$referrerUri")
            }
        }
        attributes["referrer"] = referrerParameter ?: "null"
        attributes["item_id"] = openAppId

        // accessType must be 1, 2 or 3; any other value throws before the map is returned, and the
        // name is sent lower-cased, so 2 gives install.
        val accessTypeString: String = when (accessType) {
            1 -> "OPEN"
            2 -> "INSTALL"
            3 -> "REINSTALL"
            else -> throw NullPointerException()
        }

        attributes["access_type"] = accessTypeString.lowercase(Locale.US)

        val pageviewId = SettingsStore.getInstance().getPageviewId()
        if (pageviewId != null) {
            attributes["pageview_id"] = pageviewId
        }

        if (appInstallDate != null) {
            attributes["starttime"] = appInstallDate.toString()
        }

        attributes["deviceId"] = DeviceIdentity.getDeviceId()
        attributes["source_context"] = DeviceIdentity.installSource

        // The emulator probes run only when no cached result exists; the result, including false
        // after an exception, is stored back so later calls reuse it.
        val isEmulator = ButtonRenderer.emulatorCache ?: try {
            (Build.MANUFACTURER.contains("Genymotion")
                    || ButtonRenderer.hasEmulatorProperties()
                    || Build.HARDWARE == "goldfish"
                    || Build.HARDWARE == "vbox86"
                    || Build.HARDWARE.lowercase(Locale.ROOT).contains("nox")
                    || ButtonRenderer.hasEmulatorFiles()
                    || Build.FINGERPRINT.startsWith("generic")
                    || Build.BOARD.lowercase(Locale.ROOT).contains("nox")
                    || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        } catch (e: Exception) {
            UpaTracker.logException(e, "Unexpected exception checking if device is emulator")
            false
        }.also { ButtonRenderer.emulatorCache = it }

        attributes["context"] = isEmulator.toString()

        // A trackeameUrl query parameter on the opening link replaces the current value and is
        // persisted under upaUrl for later launches.
        if (openAppUri != null) {
            val fromUrl = openAppUri.getQueryParameter("trackeameUrl")
            if (fromUrl != null) {
                trackeameUrl = fromUrl
                UpaTracker.getPreferences(UpaTracker.appContext)
                    .edit()
                    .putString("upaUrl", fromUrl)
                    .apply()
            }
        }
        // With nothing in memory, the persisted value is loaded once; the empty default keeps the
        // field non-null so preferences are not read again.
        if (trackeameUrl == null) {
            trackeameUrl = UpaTracker.getPreferences(UpaTracker.appContext)
                .getString("upaUrl", "")
        }
        
        // An empty value leaves trackeame_url out of the map.
        val finalTrackeameUrl = trackeameUrl?.takeIf { it.isNotEmpty() }
        if (finalTrackeameUrl != null) {
            attributes["trackeame_url"] = finalTrackeameUrl
        }

        return attributes
    }

    val hiddenParamNames = setOf("access_type", "loggedLevel", "despegarid")

    /**
     * Pairs keys set by buildAttributes with other names, such as item_id with openappid and
     * context with isEmu.
     */
    val eventNameMap = mapOf(
        "event" to "upa_event",
        "deviceId" to "deviceid",
        "item_id" to "openappid",
        "source_context" to "installSrc",
        "starttime" to "appInstDate",
        "context" to "isEmu"
    )

    val trackeameUrlParamNames = setOf("trackeame_url")
}
