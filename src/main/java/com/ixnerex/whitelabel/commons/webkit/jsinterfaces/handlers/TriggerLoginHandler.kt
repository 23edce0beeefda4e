/*
 * Starts native login when the page asks and reports the result back into the page. handle puts
 * the page's params into a Bundle and calls AuthApi.startLoginActivity with a callback. On
 * success, onStepCompleted runs a script that dispatches a 'login.complete' DOM event carrying the
 * session's access token. Failures along the way are recorded through the optional tracker.
 */
package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers

import android.content.Context
import android.os.Bundle
import android.webkit.WebView

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.newrelic.agent.android.instrumentation.Instrumented

import app.core2.BaseApplication

import auth.LoginCallback

@Instrumented
class TriggerLoginHandler(
    private val trace: ExceptionTracker?,
    private val webview: WebView,
    private val context: Context
) {

    companion object {
        private const val TAG = "TriggerLoginHandler"

    }

    /**
     * Evaluated once on first use; if get() throws, the null is cached, so every later handle call
     * only tracks an exception and never retries.
     */
    private val authApi: AuthApi? by lazy {
        try {
            AuthApi.get()
        } catch (e: Exception) {
            trace?.trackException(
                e,
                TAG,
                "$TAG calls AuthApi.get() which is not initialized"
            )
            null
        }
    }

    private fun onStepCompleted(userSession: UserSession?) {
        // Token "abc" yields detail {dss: 'abc', dss2: 'abc'}; with a null session or token the
        // detail becomes an empty object.
        val dssComplete = userSession?.accessToken?.let {
            """
                    dss: '$it',
                    dss2: '$it'
                 """
        }
        if (dssComplete == null) {
            trace?.let { it.trackBreadcrumb(TAG, mapOf("message" to "$TAG :: will send empty dss value")) }
        }

        val js =
            """
                        var event = new CustomEvent('login.complete', {
                                detail: {
                                    ${dssComplete.orEmpty()}
                                },
                            });
                        document.dispatchEvent(event);                                   
                    """

        // The script's return value is ignored; the page learns of login only through the event.
        webview.evaluateJavascript(js) {}

        trace?.let { it.trackBreadcrumb(TAG, mapOf("message" to "LoginJavascriptCommand :: User was logged in from LoginJavascriptCommand")) }

    }

    fun handle(referrer: String?, paramsJson: String?) {
        // A null referrer is replaced by the tag before being passed to the login screen.
        val referrerParsed = referrer ?: TAG
        // Uses the application's tracker, so this breadcrumb is recorded even when trace is null.
        BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
            TAG,
            mapOf(
                "referrer" to referrer,
                "paramsJson" to paramsJson,
            )
        )

        val bundle = Bundle().apply {
            // The params JSON is passed through unparsed and may be null.
            putString("LoginHomeActivity.CUSTOM_LOGIN_BUNDLE", paramsJson)
        }

        authApi?.let { auth ->
            auth.startLoginActivity(
                context,
                object : LoginCallback() {
                    // Failures are swallowed, so the page receives no event at all.
                    override fun onFailure(error: Throwable) {}

                    override fun onSuccess(userSession: UserSession?) {
                        onStepCompleted(userSession)
                        // The event is dispatched before the base callback's own success handling
                        // runs.
                        super.onSuccess(userSession)
                    }

                    override fun onDismiss() {
                        trace?.let { it.trackBreadcrumb(TAG, mapOf("message" to "$TAG :: onDismiss()")) }
                    }
                },
                referrerParsed,
                bundle
            )
        } ?: trace?.trackException(
            Exception("AuthApi is not initialized"),
            TAG,
            "$TAG calls authApi which is null"
        )
    }
}
