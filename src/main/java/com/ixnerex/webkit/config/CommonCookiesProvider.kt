package com.ixnerex.webkit.config

import com.ixnerex.webkit.CookieForPaths

/**
 * Cookies set on every WebView page, held by WebKit.commonCookiesProvider.
 */
interface CommonCookiesProvider {
    val commonCookies: Map<String, String>?

    /**
     * Changes whenever the common cookies must be set again; a provider without a tag never asks
     * for that.
     */
    val commonCookiesTag: String
        get() = ""

    val cookiesForPaths: List<CookieForPaths>?
        get() = null
}
