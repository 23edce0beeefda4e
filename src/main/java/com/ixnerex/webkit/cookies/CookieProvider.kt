package com.ixnerex.webkit.cookies

import okhttp3.Cookie

/**
 * One cookie set on the WebView; null when there is nothing to set.
 */
interface CookieProvider {
    val cookieName: String

    suspend fun provideCookie(): Cookie?
}
