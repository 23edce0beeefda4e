/*
 * Handles the install-widget deep link: it matches one exact path, records a breadcrumb, and on
 * Android 12 (API 31) or later asks the launcher to pin the app widget. It attaches a broadcast
 * back to the widget provider that carries a JSON tracking message. It returns an empty Intent on
 * every path, so callers never get null from it.
 */
package app.deeplink2

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import com.google.gson.Gson
import app.core.IntentCreator
import app.widget2.WidgetManager
import java.util.regex.Pattern

class InstallWidgetHandler(context: Context) : IntentCreator(context), DeepLinkHandler {
    override fun canHandle(uri: Uri): Boolean {
        val path = uri.path
        return if (path != null) {
            // Whole-path match only: "/app/install-widget" passes and "/app/install-widget/" does
            // not; the query string is not part of uri.path, so it is ignored.
            val pattern = Pattern.compile("^/app/install-widget$")
            pattern.matcher(path).matches()
        } else {
            false
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun buildIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent? {
        // La instalación se realiza solo en android 12 o superior, en versiones previas solo informamos la low
        val context = context
        WidgetManager.logBreadcrumb(
            mapOf(
                Pair("message", "User is trying to install widget form deeplink")
            )
        )

        // Below S nothing is pinned, and only the breadcrumb above is recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val appWidgetProvider = ComponentName(context, DespegarWidgetProvider::class.java)
            val mAppWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
            val widgetIds = mAppWidgetManager.getAppWidgetIds(appWidgetProvider)
            // With no widget placed yet the id falls back to 0; otherwise the first existing id is
            // sent, e.g. ids [12, 40] send 12.
            val widgetId = if (widgetIds.isEmpty()) 0 else widgetIds[0]

            val data = mapOf(Pair("message", "widget has been installed from deeplink"))
            val dataJson = Gson().toJson(data)
            val intent = Intent(context, DespegarWidgetProvider::class.java)
            intent.action = "com.ixnerex.whitelabel.widget.utils.WIDGET_TRACK_ACTION"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
            intent.putExtra("com.ixnerex.whitelabel.widget.utils.WIDGET_TRACK_ACTION_KEY", dataJson)
            // The system sends this immutable broadcast only after the pin succeeds, delivering
            // the track action and JSON message to the provider.
            val successCallback = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            mAppWidgetManager.requestPinAppWidget(
                appWidgetProvider, Bundle(),
                successCallback
            )
        }
        // This is reached whatever the SDK or pin outcome, and the non-null result means
        // UriHandlerChain does not fall back to home.
        return Intent()
    }
}
