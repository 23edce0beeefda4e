package co

import android.content.Context
import app.core2.Event
import app.core2.BaseApplication
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.newrelic.agent.android.instrumentation.LogInstrumentation

object LogoutNavigation : DeepLinkHandler, BasicAuthCallback<Void> {
    /**
     * Matches any URL ending exactly in "/logout", so a trailing slash or query string does not
     * match.
     */
    private val logoutPattern = Regex("^.*/logout$")

    override fun navigate(context: Context, url: String?) {
        AuthApi.get().logout(context, this, true, LogoutNavigation::class.java.name)
    }

    override fun canNavigate(context: Context, url: String?): Boolean {

        // A null URL is never handled.
        return url?.let { logoutPattern.containsMatchIn(it) } ?: false
    }

    /**
     * The logout event is posted on success, and on a failure that still ended the device's session
     * (a server that refused the logout); dismiss does nothing.
     */
    override fun onSuccess(result: Void?) {
        BaseApplication.instance.settings.eventBus.postUpdate(Event(topicName = "AUTH", eventName = "LOGOUT"))
        LogInstrumentation.d("LogoutNavigation", "logout callback onSuccess() called")
    }

    override fun onFailure(throwable: Throwable) {
        if (!AuthApi.get().isUserLoggedIn()) onSuccess(null)
    }

    override fun onDismiss() {
    }
}
