/*
 * Supplies optional debug settings that default to null or false, and builds a request interceptor
 * that carries debug headers.
 */
package com.ixnerex.webkit.config

import com.ixnerex.webkit.debug.WebKitDebugContext
import com.ixnerex.webkit.getLogger

interface DebugConfig {
    val customBaseUrl: String?
        get() = null

    val debugHeaders: Map<String, String>?
        get() = null

    val isInjectHeadersEnabled: Boolean
        get() = false

    val injectHeadersDomainsRegex: Regex?
        get() = null

    /**
     * Returns null when WebKitDebugContext has no interceptor factory or when neither header map
     * has entries. Custom headers are added after debugHeaders, so on a shared key the custom
     * value wins.
     */
    fun createDebugWebViewRequestInterceptor(customDebugHttpHeaders: Map<String, String>?): WebViewRequestInterceptor? {
        val factory = WebKitDebugContext.webViewRequestInterceptorFactory
        if (factory != null) {
            val headers: MutableMap<String, String> = mutableMapOf()
            debugHeaders?.run { headers.putAll(this) }
            customDebugHttpHeaders?.run { headers.putAll(this) }
            if (headers.isNotEmpty()) {
                getLogger(this).debug("Create DebugWebViewRequestInterceptor for headers=$headers")
                // toMap passes the factory a new read-only map, so later edits to the working map
                // don't reach it.
                return factory.createDebugWebViewRequestInterceptor(headers.toMap())
            }
        }
        return null
    }
}
