/*
 * Records one app open by sending it to the analytics tracker twice and to Adjust once.
 * trackOpenApp first checks for placed widgets and stamps lastTrackTimeMillis. It then settles the
 * open URI, either by rewriting the given URL's host for the current brand or by falling back to
 * the site domain. Attributes built from that URI and the referrer become a filtered internal
 * event, then renamed Adjust callback parameters. Finally, the URI, referrer, cold-start flag and
 * widget state go to TrackingParamsCollector for the mobile_interactions event.
 */
package app.analytics


import app.core2.BaseApplication
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.appwidget.AppWidgetManager
import analytics.UpaAttributes
import analytics.UpaTracker
import analytics.AnalyticsHelper
import analytics.addCommonTrackingParams
import analytics.buildOpenAppEvent
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixnerex.whitelabel.DespegarWhitelabelApplication
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

object OpenAppTracker {
    /**
     * Shared formatter giving date, time and numeric zone offset in the US locale;
     * TrackingParamsCollector also uses it for login and selbetec dates.
     */
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
    /**
     * Set on each trackOpenApp call from SystemClock.elapsedRealtime, so it counts milliseconds
     * since boot, not wall-clock time.
     */
    @JvmField
    var lastTrackTimeMillis: Long = 0

    /**
     * @param url URI the application was opened with.
     * @param referrer URI of the referring application.
     * @param coldStart Was the application cold started?
     * @param context Android context.
     */
    fun trackOpenApp(
        url: Uri?,
        referrer: Uri?,
        coldStart: Boolean,
        context: Context
    ) {
        // Whether any home-screen widget of this app is placed.
        val widgetManager = AppWidgetManager.getInstance(context)
        // True only if some provider belongs to this package and has at least one widget id
        // allocated.
        val widgetsInstalled = widgetManager.installedProviders
            .filter { it.provider.packageName == context.packageName }
            .any { widgetManager.getAppWidgetIds(it.provider).isNotEmpty() }
        lastTrackTimeMillis = SystemClock.elapsedRealtime()
        var uri = url
        if (uri != null) {
            var urlString = uri.toString()
            val brand = BaseApplication.instance
                .settings.siteConfig.brand.lowercase(Locale.getDefault())
            // Brands other than these three leave the string untouched; replace swaps every
            // occurrence of the host, ignoring case.
            when (brand) {
                "viajanet" -> urlString = urlString.replace(
                    "www.brandone.example",
                    "mobile-wl.brandone.example",
                    ignoreCase = true
                )

                "bestday" -> urlString = urlString.replace(
                    "www.brandtwo.example",
                    "mobile-wl.brandtwo.example",
                    ignoreCase = true
                )

                "falabella" -> urlString = urlString.replace(
                    "www.brandthree.example",
                    "mobile-wl.brandthree.example",
                    ignoreCase = true
                )
            }
            uri = Uri.parse(urlString)
        }
        if (uri == null) {
            val domain =
                BaseApplication.instance
                    .settings.siteConfig.domain
            if (domain != null) {
                uri = Uri.parse("https://$domain")
            }
        }
        // Stays empty if building throws, so the internal and Adjust stages still run, just with
        // no attributes.
        var params: Map<String, Any?> = emptyMap()
        try {
            val installType = AnalyticsHelper.getInstallType()
            val installTime = AnalyticsHelper.installTime
            params = UpaAttributes.buildAttributes(
                openAppUri = uri,
                referrerUri = referrer,
                openAppId = UUID.randomUUID().toString(),
                accessType = installType,
                appInstallDate = if (installTime == 0L) null else installTime,
            )
        } catch (e: Exception) {
            UpaTracker.logException(e, "Unexpected exception building OpenApp parameters")
        }

        try {
            val internalParams = LinkedHashMap<String, Any?>()
            for ((key, value) in params) {
                if (key !in UpaAttributes.trackeameUrlParamNames) {
                    internalParams[key] = value
                }
            }
            val cachedInstallTime = AnalyticsHelper.cachedInstallTime
            if (cachedInstallTime != null) {
                // The value cached by the previous call is read here before being overwritten with
                // the current time below, so each event carries the time of the prior open.
                internalParams["prev_openapp_datetime"] = cachedInstallTime.toLong()
            }
            val currentTimeMillis = System.currentTimeMillis()
            internalParams["datetime"] = currentTimeMillis
            UpaTracker.upaTrackerAppContext
            AnalyticsHelper.cachedInstallTime = currentTimeMillis
            UpaTracker.track(
                null,
                null,
                { internalParams.addCommonTrackingParams() },
                true
            )
        } catch (e: Exception) {
            UpaTracker.logException(e, "Unexpected exception tracking OpenApp")
        }

        // Track the event in Adjust framework:
        val adjustParams = LinkedHashMap<String, Any?>()
        for ((paramName, value) in params) {
            // Names missing from eventNameMap pass through unchanged.
            val eventName = UpaAttributes.eventNameMap[paramName] ?: paramName
            adjustParams[eventName] = value
        }
        // Filtering runs on the renamed keys, so hiddenParamNames is matched against the
        // Adjust-side names.
        val filteredAdjustParams = LinkedHashMap<String, Any?>()
        for ((key, value) in adjustParams) {
            if (key !in UpaAttributes.hiddenParamNames) {
                filteredAdjustParams[key] = value
            }
        }
        // From here on nothing is caught, so an exception in the Adjust calls or the final track
        // call reaches the caller.
        val adjustEvent = AdjustEvent("61gako")
        for ((key, value) in filteredAdjustParams) {
            // Values become strings; a null value is passed as null.
            adjustEvent.addCallbackParameter(key, value?.toString())
        }
        Adjust.trackEvent(adjustEvent)
        if (uri != null) {
            Adjust.appWillOpenUrl(uri, BaseApplication.instance)
        }
        // Gets the rewritten or fallback URI, not the raw url argument.
        val trackingParams = TrackingParamsCollector(
            url = uri,
            referrer = referrer,
            coldStart = coldStart,
            widgetsInstalled = widgetsInstalled
        )
        UpaTracker.track(
            "mobile_interactions",
            null,
            { buildOpenAppEvent(trackingParams) },
            true)
    }
}
