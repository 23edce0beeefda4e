/*
 * Dispatches a deep link to the first registered handler whose canHandle accepts it. When no
 * handler matches, or the chosen handler returns null, it records a NAVIGATION breadcrumb with the
 * link details and returns the home intent instead.
 */
package app.deeplink2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import app.core.IntentCreator
import app.home.nav.NavigationItem
import app.util4.UtilBase

class UriHandlerChain(context: Context) : IntentCreator(context), NavigationItem {
    /**
     * Order decides which handler wins when several accept the same URI, because handlers after
     * the first match are never consulted.
     */
    private val handlers : List<DeepLinkHandler> = listOf(
        MyAccountHandler(context),
        InstallWidgetHandler(context),
    )

    override fun buildIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent? {
        var intent = handlers.firstOrNull {
            it.canHandle(uri)
        }?.buildIntent(uri, navigationType, tabId, navigationTitle, webViewId)

        if (intent == null) {
        // Error, no tenemos soportado nada, abrimos el home
        BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("NAVIGATION",
            hashMapOf(
                Pair("error_message", "Error trying to get Intent for native view"),
                Pair("nativeId", "customNative"),
                Pair("uri", uri.toString()),
                Pair("navigationType", navigationType),
                Pair("tabId", tabId),
                Pair("navigationTitle", navigationTitle)))
            intent = UtilBase.createHomeIntent(BaseApplication.instance.getSettings().intentHelper, context)
        }
        return intent
    }
}
