package app.config2

import android.content.Context
import app.settings.SettingsStore
import com.ixnerex.webkit.config.AuthApi

/**
 * Adapts the web-view AuthApi interface to the app's own auth API.
 */
object AuthApiAdapter : AuthApi {
    override fun silentLogin(caller: String): Boolean {
        val userLocale = SettingsStore.instance.value
        // Any non-null result from the underlying silent login counts as success.
        return com.ixnerex.whitelabel.auth.api.AuthApi.get().silentLogin(caller, true, null, userLocale) != null
    }

    override fun startLoginActivity(context: Context, loginCallback: BasicCallback, referrer: String) {
        // The callback is wrapped so the app-side API receives its own callback type.
        com.ixnerex.whitelabel.auth.api.AuthApi.get().startLoginActivity(context, BasicAuthCallbackAdapter(loginCallback), referrer)
    }

    override fun getAuthCookieNames(): List<String> {
        return super.getAuthCookieNames()
    }

    override fun getAuthenticationCookies(): Map<String, String>? =
        com.ixnerex.whitelabel.auth.api.AuthApi.get().authenticationCookies?.associate { it.name to it.value }
}
