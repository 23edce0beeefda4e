/*
 * Supplies the cookies that web pages receive, rebuilt from current app state on each read of
 * commonCookies. The sources are settings, device and tracking identifiers, notification
 * permission, remote config features, web view settings and trip mode. commonCookiesTag condenses
 * country and permission state into one string, and cookiesForPaths contributes nothing.
 */
package app.config2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import analytics.events.DeviceIdentity
import app.clientinfo.ClientInfoProvider
import app.core2.BaseApplication
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.support3.TypedRemoteConfig
import app.support3.SharedFlowHolder
import app.util3.CommonUtils
import com.adjust.sdk.Adjust
import com.ixnerex.webkit.CookieForPaths
import com.ixnerex.webkit.config.CommonCookiesProvider
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import java.net.URLEncoder
import tracking.TrackingIds

object CommonCookiesProviderImpl : CommonCookiesProvider {
    override val commonCookies: Map<String, String>?
        get() {
        // Filled step by step, then copied with toMap at the end, so callers get a read-only
        // snapshot.
        val cookies = mutableMapOf<String, String>()

        val app = BaseApplication.instance
        val localeSettings = app.settings.siteConfig
        val clientInfo = ClientInfoProvider.getClientInfo(app.applicationContext).toString()

        cookies["trackerid"] = app.settings.upaId
        // URL-encoded as UTF-8 so that quotes, commas or semicolons in the client info do not
        // break the cookie value.
        cookies["X-ClientInfo"] = URLEncoder.encode(clientInfo, "utf-8")
        // Builds a small JSON object with adid, cid and gaid fields, each value passed through
        // wrapInQuotes, then URL-encodes the whole object.
        cookies["X-trackingInfo"] = URLEncoder.encode("{\"adid\":${CommonUtils.wrapInQuotes(Adjust.getAdid())},\"cid\":${CommonUtils.wrapInQuotes(TrackingIds.getGaClientId())},\"gaid\":${CommonUtils.wrapInQuotes(CommonUtils.idfa)}}", "utf-8")
        // Missing country or language codes become empty strings, and the language is lowercased,
        // so "EN" becomes "en".
        cookies["country"] = localeSettings.countryCode.orEmpty()
        cookies["lang"] = localeSettings.languageCode.orEmpty().lowercase()
        cookies["X-UOW-CUSTOM"] = DeviceIdentity.getInstallationId().orEmpty()

        // POST_NOTIFICATIONS exists only from API 33, so older versions ask the notification
        // manager instead.
        cookies["AppAllowsNotifications"] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The comparison yields a Boolean, which toString below turns into "true" or "false".
            ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(app).areNotificationsEnabled()
        }.toString()

        // Remote config values are cached once they have been read
        var appFeatures = CommonUtils.appFeatures
        if (appFeatures == null) {
            // Tries the string reader first and falls back to readProperty with false. Only a
            // non-null result is cached, so a missing value is looked up again on the next access.
            appFeatures = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_APP_FEATURES")
                ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_APP_FEATURES", false)
            if (appFeatures != null) {
                CommonUtils.appFeatures = appFeatures
            }
        }
        // If no value is found, the cookie is left out entirely rather than sent empty.
        appFeatures?.let { cookies["xdesp-AppFeatures"] = it }

        var navbarFeatures = CommonUtils.navbarFeatures
        if (navbarFeatures == null) {
            // Uses the same read-and-cache sequence as the app features above, with its own cache
            // field.
            navbarFeatures = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_NAVIGATION_BAR_FEATURES")
                ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_NAVIGATION_BAR_FEATURES", false)
            if (navbarFeatures != null) {
                CommonUtils.navbarFeatures = navbarFeatures
            }
        }
        navbarFeatures?.let { cookies["xdesp-AppNavbar"] = it }

        // Added after the built-in cookies, so an extra cookie with the same name overrides them.
        // Only the trip-mode cookie set below comes later.
        WebViewSettings.getWebViewSettings(null)?.commonExtraCookies?.let { cookies.putAll(it) }

        // Any exception while reading the current flow counts as not being in trip mode.
        val currentIsTripMode = try {
            SharedFlowHolder.currentFlow.value.isTripMode
        } catch (e: Exception) {
            false
        }

        // The cookie is only added when trip mode is on; it is never written as "false".
        currentIsTripMode.takeIf { it }?.let {
            cookies["x-trip-mode-access"] = "true"
        }

        return cookies.toMap()
    }

    override val commonCookiesTag: String
        get() {
        val app = BaseApplication.instance
        // Joins the parts with "|". For example, country ES with notifications allowed and
        // location denied gives "ES|notification:true|location:false". A null country code appears
        // as "null". Comparing with 0 means PERMISSION_GRANTED.
        return listOf(
            app.settings.siteConfig.countryCode,
            "notification:${
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ContextCompat.checkSelfPermission(BaseApplication.instance, Manifest.permission.POST_NOTIFICATIONS) == 0
                } else {
                    NotificationManagerCompat.from(BaseApplication.instance).areNotificationsEnabled()
                }
            }",
            "location:${
                ContextCompat.checkSelfPermission(BaseApplication.instance, Manifest.permission.ACCESS_COARSE_LOCATION) == 0
            }"
        ).joinToString("|")
    }

    /**
     * Always an empty list.
     */
    override val cookiesForPaths: List<CookieForPaths>
        get() = listOf<CookieForPaths>().toList()
}
