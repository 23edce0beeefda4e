package com.ixnerex.whitelabel.commons.webkit.interceptor

/**
 * Intercepta las urls cuyo path corresponde a las reservas del usuario.
 */
class MyTripsWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext) : AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {
    override fun urlPathRegex(): Regex = MY_TRIPS_PATH_REGEXES

    companion object {
        /**
         * Anchored at the start only, and the trailing slash is optional.
         */
        private val MY_TRIPS_PATH_REGEXES = Regex("^/me/bookings/?")
    }
}
