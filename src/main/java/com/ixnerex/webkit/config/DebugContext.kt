/*
 * Lets a debug setup supply a factory that builds request interceptors from header maps; there is
 * none by default.
 */
package com.ixnerex.webkit.config

interface DebugContext {
    val webViewRequestInterceptorFactory: WebViewRequestInterceptorFactory?
        get() = null

    interface WebViewRequestInterceptorFactory {
        fun createDebugWebViewRequestInterceptor(debugHttpHeaders: Map<String, String>): WebViewRequestInterceptor
    }
}
