/*
 * Starts the native login flow when the page sends this command and, once login succeeds,
 * dispatches a 'login.complete' DOM event in the WebView whose detail carries the access token.
 * The token is read from AuthApi inside the success callback and pasted into a script string that
 * the WebView evaluates. Breadcrumbs are recorded when the command arrives, after a success and
 * after a failure. A failed login dispatches nothing to the page.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import app.core2.BaseApplication
import android.content.Context
import android.util.Log
import android.webkit.WebView
import auth.LoginCallback
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONObject

class LoginJavascriptCommand(private val context: Context, val webview: WebView, private val referrer: String?,
                             val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        // Recorded before the login flow starts, so the command's arrival is logged even if the
        // callback never fires.
        exceptionTracker.trackBreadcrumb("JavascriptCommand", mapOf("message" to "event received $name"))
        // Session values sent to the page once the login succeeds
        var detail: String? = null
        // The callback runs later, when the login flow finishes; a null referrer is passed on as
        // "WebKit-undefined".
        AuthApi.get().startLoginActivity(context, object : LoginCallback() {
            override fun onSuccess(userSession: UserSession?) {
                super.onSuccess(userSession)
                // The token comes from AuthApi rather than from userSession, which the signature
                // allows to be null.
                val accessToken = AuthApi.get().getAccessToken()
                if (accessToken != null) {
                    // The same token goes under both keys. The text is inserted as the body of the
                    // detail object literal, so it must stay valid JavaScript object fields.
                    detail = """
                        dss: '$accessToken',
                        dss2: '$accessToken'
                     """
                    Log.d("JavascriptCommand", "El token fue recibido")
                } else {
                    exceptionTracker.trackBreadcrumb("JavascriptCommand", mapOf("message" to "LoginJavascriptCommand :: will send empty dss value"))
                }
                // With no token, detail stays null and orEmpty inserts nothing, so the page still
                // gets 'login.complete' but with no session fields.
                val wvEvent = """
                            var event = new CustomEvent('login.complete', {
                                    detail: {
                                        ${detail.orEmpty()}
                                    },
                                });
                            document.dispatchEvent(event);                                   
                        """
                // The script's result is ignored; the page gets no confirmation that delivery
                // worked.
                webview.evaluateJavascript(wvEvent) { }
                exceptionTracker.trackBreadcrumb("JavascriptCommand", mapOf("message" to "LoginJavascriptCommand :: User was logged in from LoginJavascriptCommand"))
            }

            // This only logs. No event reaches the page on failure.
            override fun onFailure(throwable: Throwable) {
                exceptionTracker.trackBreadcrumb("JavascriptCommand", mapOf("message" to "LoginJavascriptCommand :: Login fails with message :: ${throwable?.message}"))
            }
        }, referrer ?: "WebKit-undefined")
    }
}
