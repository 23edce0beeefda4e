package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.AuthenticationService
import com.ixnerex.webkit.util.AppDomainsUtils

/**
 * WebView URL interceptor for launching the AuthenticationService if the url is one of the:
 * login url (with an internal path login and point to a login domain app)
 * In those two we need to set the redirect_to in the callback for redirecting after login on the app domain
 */
class LoginSpecialDomainWebViewUrlInterceptor(
        private val redirectDomain: String?,
        private val authenticationCallback: AuthenticationCallbackWithRedirect
) : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        // && binds tighter than ||: the login path is required only on the internal host; any url
        // on the login host qualifies.
        if (uri.host == "internal.webkit.example" && uri.path == LOGIN_PATH || uri.host == "login.webkit.example") {
            // Set before doLogin so the callback already holds the redirect.
            authenticationCallback.redirectUrl = buildRedirectUrl(
                    uri.getQueryParameter(REDIRECT_TO_PARAM_KEY)
            )
            AuthenticationService.doLogin(webView.context, webView.url, authenticationCallback)
            return true
        }
        return false
    }

    private fun buildRedirectUrl(redirectTo: String?): String? {
        return if (redirectTo.isNullOrEmpty())
            null
        else {
            val uri = Uri.parse(redirectTo)
            when {
                uri.isAbsolute -> if (isAllowedRedirect(uri)) redirectTo else null
                redirectDomain != null -> {
                    uri.buildUpon().scheme(HTTPS_SCHEME).authority(redirectDomain).build().toString()
                }
                else -> null
            }
        }
    }

    private fun isAllowedRedirect(uri: Uri): Boolean {
        // Only http or https pass; a null scheme fails both checks.
        val isWebScheme = uri.scheme.equals(HTTPS_SCHEME, ignoreCase = true) ||
                uri.scheme.equals("http", ignoreCase = true)
        // Authority includes any port, so "host:8080" never equals a bare redirectDomain.
        return isWebScheme && (AppDomainsUtils.hasAppDomain(uri) ||
                (redirectDomain != null && uri.authority.equals(redirectDomain, ignoreCase = true)))
    }

    companion object {
        private const val REDIRECT_TO_PARAM_KEY = "redirect_to"
        private const val HTTPS_SCHEME = "https"
        private const val LOGIN_PATH = "/login"
    }

    abstract class AuthenticationCallbackWithRedirect: AuthenticationService.AuthenticationCallback {
        var redirectUrl: String? = null
    }
}
