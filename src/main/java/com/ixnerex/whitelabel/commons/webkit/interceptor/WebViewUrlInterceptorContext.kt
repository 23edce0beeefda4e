/*
 * Bundles what a URL interceptor is built with. The JsonProperty names let Jackson create it
 * through the constructor, and @Keep keeps it from being removed by code shrinking.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import androidx.annotation.Keep

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.fasterxml.jackson.annotation.JsonProperty

import app.home.nav.UriHandlerManager

@Keep
data class WebViewUrlInterceptorContext(
    @param:JsonProperty("restrictToNavigationTypes")
    val restrictToNavigationTypes: Set<NavigationType>?,
    @param:JsonProperty("uriHandlerManager")
    val uriHandlerManager: UriHandlerManager,
    @param:JsonProperty("webViewHost")
    val webViewHost: WebViewHost,
)
