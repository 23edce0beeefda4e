/*
 * Claims flight status URLs on app domains so the shared regex interceptor base can handle them in
 * the app.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri

import com.ixnerex.webkit.util.AppDomainsUtils

class FlightStatusInterceptor(webViewUrlInterceptorContext: WebViewUrlInterceptorContext) :
    AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    /**
     * No restriction on the page the navigation starts from.
     */
    override fun canInterceptorBeAppliedFrom(url: String?): Boolean {
        return true;
    }

    override fun matches(uri: Uri): Boolean {
        // Both the app domain and a full-string match of the whole URL are required.
        return AppDomainsUtils.hasAppDomain(uri) && urlPathRegex().matches(uri.toString())
    }

    override fun urlPathRegex(): Regex {
        return Regex(FLIGHT_STATUS_REGEX);
    }

    private companion object {
        @Deprecated("Use AppDomainsConfig.FLIGHT_STATUS_PATH")
        const val FLIGHT_STATUS_REGEX = "^(.*)/(flightStatus)(.*)$"
    }
}
