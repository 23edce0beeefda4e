/*
 * Exposes three @JavascriptInterface methods that page JavaScript can call. Each one logs the call
 * and forwards to one injected handler: the loader handler dismisses the native loader, the login
 * handler starts native login, and the abandonment handler stores exit html. The class keeps no
 * state of its own. Android runs these methods on a WebView background thread rather than the UI
 * thread.
 */
package com.ixnerex.whitelabel.commons.webkit.jsinterfaces

import android.webkit.JavascriptInterface

import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.TriggerLoginHandler
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.TriggerPageAbandonmentHandler
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.NativeLoaderHandler
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
class DefaultJsInterface(
    private val triggerPageAbandonmentHandler: TriggerPageAbandonmentHandler,
    private val triggerLoginHandler: TriggerLoginHandler,
    private val nativeLoaderHandler: NativeLoaderHandler?
) {

    companion object {
        /**
         * Serves as the log tag for every call below.
         */
        const val INTERFACE_NAME = "DefaultJsInterface"
    }

    /**
     * Suppressed because callers are only in page JavaScript.
     */
    @Suppress("unused")
    @JavascriptInterface
    fun closeNativeLoader() {
        LogInstrumentation.d(INTERFACE_NAME, "closeNativeLoader :: " + " caller")

        // The loader handler is optional; when absent this call does nothing beyond logging.
        nativeLoaderHandler?.dismissLoader()
    }

    @Suppress("unused")
    @JavascriptInterface
    fun triggerLogin(referrer: String?, paramsJson: String?) {
        LogInstrumentation.d(INTERFACE_NAME, "TriggerLogin, referrer :: $referrer,\n paramsJson :: $paramsJson")
        triggerLoginHandler.handle(referrer, paramsJson)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun triggerPageAbandonment(html: String, paramsJson: String?) {
        LogInstrumentation.d(INTERFACE_NAME, "triggerPageAbandonment paramsJson :: $paramsJson")
        // Only stores the html and params; nothing is shown until a back press is handled by the
        // abandonment handler.
        triggerPageAbandonmentHandler.setPendingHtml(html, paramsJson)
    }


}
