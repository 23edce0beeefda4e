/*
 * Turns a URI for a native screen into an Intent by asking a fixed list of native factories, in
 * order, whether they can resolve it, and delegating to the first that accepts. If no factory
 * accepts, the failure is recorded as a navigation breadcrumb through the application's exception
 * tracker. The caller then gets the home screen intent, so it always receives an Intent.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri

import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import app.core.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

class NativeIntentAbstractFactory(context: Context) : IntentCreator(context), IntentFactory {

    /**
     * Order matters: the first entry whose canResolve accepts the URI wins, and the trip mode
     * factory is the only one registered.
     */
    private val nativeIntentResolverList = listOf<NativeIntentFactory>(TripModeIntentFactory(context))

    override fun createIntent(uri: Uri,
                              navigationType: NavigationType,
                              tabId: String?,
                              navigationTitle: String?,
                              webViewId: String?): Intent {
        val nativeIntent = nativeIntentResolverList.firstOrNull { it.canResolve(uri) }
        val intent = nativeIntent?.createIntent(uri, navigationType, tabId, navigationTitle, webViewId)

        // A null intent here means no factory accepted the URI, because nativeIntent is null.
        if (intent != null)
            return intent
        else {
            val exceptionTracker = BaseApplication.instance.settings.exceptionTracker
            // webViewId is left out of the breadcrumb map, while the other request parameters are
            // recorded.
            exceptionTracker.trackBreadcrumb(
                    "NAVIGATION",
                    mapOf("error_message" to "Error trying to get Intent for native view",
                            "nativeId" to "customNative",
                            "uri" to uri.toString(),
                            "navigationType" to navigationType,
                            "tabId" to tabId,
                            "navigationTitle" to navigationTitle))
            return BaseApplication.instance.settings.intentHelper.getHomeIntent(context)
        }
    }
}
