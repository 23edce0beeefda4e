/*
 * Implements the webkit AuthApi by forwarding calls to the white-label auth API singleton. Types
 * are translated where they differ: the login callback is wrapped in BasicAuthCallbackAdapter, and
 * cookie objects are flattened into a name-to-value map.
 */
package app.config2

import android.content.Context
import settings.SettingsStore
import com.ixnerex.webkit.config.AuthApi

object AuthApiAdapter : AuthApi {
    override fun silentLogin(caller: String): Boolean {
        // The session's page view id goes as the origin (as the silent-login worker sends it).
        val pageViewId = SettingsStore.getInstance().getPageviewId()
        // Success is judged only by whether the underlying silent login returns non-null. The true
        // and null arguments are passed through as they stand.
        return com.ixnerex.whitelabel.auth.api.AuthApi.get().silentLogin(caller, true, null, pageViewId) != null
    }

    override fun startLoginActivity(context: Context, loginCallback: AuthApi.BasicCallback, referrer: String) {
        com.ixnerex.whitelabel.auth.api.AuthApi.get().startLoginActivity(context, BasicAuthCallbackAdapter(loginCallback), referrer)
    }

    /**
     * Keeps the interface's default list of cookie names.
     */
    override val authCookieNames: List<String>
        get() = super.authCookieNames

    /**
     * A null cookie list gives null. If two cookies share a name, associate keeps the value of the
     * last one.
     */
    override val authenticationCookies: Map<String, String>?
        get() = com.ixnerex.whitelabel.auth.api.AuthApi.get().authenticationCookies?.associate { it.name to it.value }
}
