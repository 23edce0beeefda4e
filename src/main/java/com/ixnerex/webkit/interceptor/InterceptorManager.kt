/*
 * Holds an app-wide interceptor list; each registration replaces it with an appended copy.
 */
package com.ixnerex.webkit.interceptor

object InterceptorManager {
    var interceptors = listOf<WebViewUrlInterceptor>()
        private set

    fun registerInterceptor(interceptor: WebViewUrlInterceptor) {
        interceptors = interceptors + interceptor
    }
}
