/*
 * Calls each provider in list order, one after another, and keeps only the non-null cookies, so an
 * empty list or all-null results give an empty list.
 */
package com.ixnerex.webkit.cookies

import okhttp3.Cookie

internal class CompositeCookiesProvider(private val cookiesProvider: List<CookieProvider>) {
    suspend fun provideCookies(): List<Cookie> {
        val cookies = mutableListOf<Cookie>()
        cookiesProvider.forEach {
            val cookie = it.provideCookie()
            if (cookie != null) {
                cookies.add(cookie)
            }
        }
        return cookies
    }
}
