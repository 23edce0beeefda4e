/*
 * Handles the web page's account-deleted event: when the page path is exactly
 * /me/account/delete-account, it starts a logout and, through its own callback methods, posts an
 * AUTH LOGOUT event on the event bus. Breadcrumbs carrying the message, the regex and the page URI
 * are recorded along the way, so the trail shows why logout did or did not start.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.content.Context
import android.net.Uri
import analytics.events.EventBus
import app.core2.Event
import app.core2.BaseApplication
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.util.regex.Pattern
import org.json.JSONObject

@Instrumented
class AccountDeletedJavascriptCommand(
    private val context: Context,
    private val pageUri: Uri?,
    private val authApi: AuthApi = AuthApi.get(),
    private val eventBus: EventBus = BaseApplication.instance.settings.eventBus,
    private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker
) : JavascriptCommand, BasicAuthCallback<Void> {

    /**
     * Anchored at both ends, so "/me/account/delete-account/" or any longer path does not match.
     */
    private val regexAccount = "^/(me/account/delete-account)$"

    private fun track(str: String) {
        exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, mapOf(MESSAGE_KEY to str, REGEX_KEY to regexAccount, URL_KEY to pageUri))
    }

    override fun execute(name: String, parameters: JSONObject?) {
        track("AccountDeletedJavascriptCommand :: Event accountDeleted dispatcher")

        // With no page URI only the first breadcrumb is recorded; a URI whose path is null falls
        // through to the no-match breadcrumb below.
        if (pageUri != null) {
            pageUri.path?.let {
                val pattern = Pattern.compile(regexAccount)
                if (pattern.matcher(it).matches()) {
                    track("AccountDeletedJavascriptCommand :: URL matches the regex")
                    // This command is passed as the logout callback, so onSuccess or onFailure
                    // below receive the result.
                    authApi.logout(
                        context,
                        this,
                        false,
                        AccountDeletedJavascriptCommand::class.java.name
                    )
                    // Returning here keeps the no-match breadcrumb from being recorded after a
                    // match.
                    return
                }
            }

            track("AccountDeletedJavascriptCommand :: Url does not match the regex")
        }
    }

    /**
     * The logout event is posted when logout succeeds, and when it fails but the device's session
     * was ended anyway (a server that refused the logout). Dismiss leaves no trace.
     */
    override fun onSuccess(data: Void?) {
        eventBus.postUpdate(Event(topicName = "AUTH", eventName = "LOGOUT"))
        track("AccountDeletedJavascriptCommand :: logout callback onSuccess() called")
        LogInstrumentation.d("AccountDeletedJavascriptCommand", "logout callback onSuccess() called")
    }

    override fun onFailure(error: Throwable?) {
        // A failure that leaves the user still logged in posts nothing and records no breadcrumb.
        if (!authApi.isUserLoggedIn()) eventBus.postUpdate(Event(topicName = "AUTH", eventName = "LOGOUT"))
    }

    override fun onDismiss() {
        // nothing to do here
    }

    companion object {
        private const val BREADCRUMB_NAME = "ACCOUNT_DELETED"
        private const val MESSAGE_KEY = "message"
        private const val REGEX_KEY = "regex"
        private const val URL_KEY = "url"
    }
}
