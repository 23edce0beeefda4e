/*
 * Intercepts boarding pass links from any page, boarding pass pages included, because
 * canInterceptorBeAppliedFrom always returns true.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import com.ixnerex.webkit.util.AppDomainsUtils

class BoardingPassInterceptor(webViewUrlInterceptorContext: WebViewUrlInterceptorContext) :
    AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    private companion object {
        @Deprecated("use pathregex")
        const val BOARDING_PASS_REGEX = "^(.*)/app/boardingpass(.*)$"
    }

    override fun canInterceptorBeAppliedFrom(url: String?): Boolean {
        return true
    }

    override fun matches(uri: Uri): Boolean {
        // Matches against the whole URI string, not just its path, so a URI ending in
        // /app/boardingpass?id=1 matches through the trailing group.
        return AppDomainsUtils.hasAppDomain(uri) && uri.toString().matches(urlPathRegex())
    }

    override fun urlPathRegex(): Regex {
        return Regex(BOARDING_PASS_REGEX)
    }
}
