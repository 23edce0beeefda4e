package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.AuthenticationService

/**
 * WebView URL interceptor for launching the AuthenticationService if the url is a
 * login url (with a login path or pointing to the login domain) outside the internal host
 */
class LoginWebViewUrlInterceptor(
    private val authenticationCallback: AuthenticationService.AuthenticationCallback
) : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if (uri.host != "internal.webkit.example") {
            if (uri.path == "/login" || uri.host == "login.webkit.example") {
                AuthenticationService.doLogin(webView.context, webView.url, authenticationCallback)
            }
        }
        // Always false, even after launching login, so the url is not reported as handled.
        return false
    }
}
