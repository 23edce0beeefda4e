/*
 * Builds OkHttp Cookie objects under a placeholder domain and writes them into the WebView
 * CookieManager once for each target domain. A null value in the input maps becomes an expired
 * cookie with an empty value, so writing it clears that cookie. addCookie turns each cookie into
 * its header string, swaps the placeholder for the real domain, and sets it against an https URL
 * when the cookie is secure. removeCookies clears cookies by writing an empty value with a past
 * expiry date. Only setCookies calls flush.
 */
package com.ixnerex.webkit

import android.webkit.CookieManager
import com.ixnerex.webkit.config.WebKit
import okhttp3.Cookie
import java.net.URLEncoder

object CookieService {

    private const val WEBVIEW_CALLER = "webview-caller"
    private const val WEBVIEW = "webview"
    /**
     * removeCookies appends this after "name=", so the written cookie has an empty value and a
     * date already in the past.
     */
    private const val EXPIRED_COOKIE_VALUE = "; expires=Tue, 27 Mar 2018 00:00:00 GMT"
    /**
     * Cookie.Builder needs a domain, so cookies are built with this text and addCookie swaps it
     * for each real domain in the serialized string.
     */
    private const val DOMAIN_PLACEHOLDER = "domainplaceholder.com"
    private const val UTF_8 = "utf-8"

    fun updateCookies(cookiesAsMap: Map<String, String?>, domains: List<String>) {
        val cookies = createCookies(cookiesAsMap)
        val cookieManager = CookieManager.getInstance()
        cookies.forEach {
            addCookie(cookieManager, it, domains)
        }
    }

    suspend fun setCookies(cookies: List<Cookie>, domains: List<String>) {
        val cookieManager = CookieManager.getInstance()

        cookies.forEach {
            addCookie(cookieManager, it, domains)
        }

        cookieManager.flush()
    }

    /**
     * For example, {"a" to "1", "b" to null} gives a secure cookie a=1 and an expired cookie b
     * with an empty value.
     */
    fun createCookies(cookies: Map<String, String?>): List<Cookie> =
            cookies.map { if (it.value != null) create(it.key, it.value!!) else createExpired(it.key) }

    fun createCookieForPaths(name: String, value: String?, paths: List<String>): List<Cookie> {
        return paths.map { if (value != null) create(name, value, path = it) else createExpired(name, path = it) }
    }

    fun createCookie(cookieName: String, cookieValue: String): Cookie =
            create(cookieName, cookieValue)

    /**
     * The referrer goes in first under WEBVIEW_CALLER, so an authentication cookie with that same
     * name replaces it through putAll.
     */
    fun createAuthCookies(referrer: String, authenticationCookies: Map<String, String?>): List<Cookie> {
        val cookies = mutableMapOf<String, String?>()
        cookies[WEBVIEW_CALLER] = referrer
        cookies.putAll(authenticationCookies)

        return createCookies(cookies)
    }

    /**
     * Name and value are trimmed. The flags are nullable and only true sets them, so cookies are
     * secure by default and addCookie sends them to https URLs.
     */
    private fun create(name: String, value: String, path: String? = null, expiresAt: Long? = null,
                       isSecure: Boolean? = true, isHttpOnly: Boolean? = false): Cookie {
        val builder = Cookie.Builder()
        builder.name(name.trim())
        builder.value(value.trim())
        builder.domain(DOMAIN_PLACEHOLDER)
        if (path != null) builder.path(path)
        if (expiresAt != null) builder.expiresAt(expiresAt)
        if (isSecure == true) builder.secure()
        if (isHttpOnly == true) builder.httpOnly()

        return builder.build()
    }

    private fun createExpired(name: String, path: String? = null): Cookie =
            create(name, "", path = path, expiresAt = 100000000, isSecure = true, isHttpOnly = false)

    /**
     * URLEncoder escapes characters such as ';' and '=' so the URL cannot break the cookie
     * string's attribute syntax.
     */
    fun setAuthWebViewCookie(url: String, domain: String) {
        val encodedUrl = URLEncoder.encode(url, UTF_8)
        setCookie(create(WEBVIEW, encodedUrl), listOf(domain))
    }

    fun getAuthWebViewCookieName() = WEBVIEW

    /**
     * Unlike the other public writers, this one logs exceptions from the CookieManager as warnings
     * instead of throwing them.
     */
    fun setCookie(cookie: Cookie, domains: List<String>) {
        try {
            val cookieManager = CookieManager.getInstance()
            addCookie(cookieManager, cookie, domains)
        } catch (exception: Exception) {
            WebKit.exceptionTracker.logWarningException("Exception occurred when trying to set cookies", exception)
        }
    }

    fun removeCookies(domain: String, cookieNames: Collection<String>?) {
        val cookieManager = CookieManager.getInstance()
        removeCookies(cookieManager, domain, cookieNames)
    }

    private fun removeCookies(domains: List<String>, cookieNames: Collection<String>) {
        val cookieManager = CookieManager.getInstance()
        for (domain in domains) {
            removeCookies(cookieManager, domain, cookieNames)
        }
    }

    /**
     * A null collection writes nothing.
     */
    private fun removeCookies(cookieManager: CookieManager, domain: String, cookieNames: Collection<String>?) {
        cookieNames?.forEach { cookieManager.setCookie(domain, "$it=$EXPIRED_COOKIE_VALUE") }
    }


    private fun addCookie(cookieManager: CookieManager, cookie: Cookie, domains: List<String>) {
        val baseCookie = cookie.toString()
        domains.forEach {
            val cookieWithAuthDomain = baseCookie.replace(DOMAIN_PLACEHOLDER, it)
            val domainForCookie = if (cookie.secure) "https://$it" else it
            cookieManager.setCookie(domainForCookie, cookieWithAuthDomain)
        }
    }

    private fun authDomain(domain: String): String = domain.replace("www", "")

}
