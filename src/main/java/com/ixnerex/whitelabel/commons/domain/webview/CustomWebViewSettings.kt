/*
 * Describes one custom web view setup read by Jackson: an id, URI handlers, a script string and
 * several lists of nested configs. Interceptor and behaviour aliases are resolved into objects at
 * construction, and the refresh patterns are merged into one regex. validate only delegates to
 * each nested config's own validate.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep

import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.fasterxml.jackson.annotation.JsonProperty

import app.core2.Validatable

import exceptions.ValidationException



import webview.WebViewBehaviors
import webview.WebViewInterceptors

@Keep
data class CustomWebViewSettings(
    @JsonProperty("customId") val customId: String,
    @JsonProperty("interceptors") private val interceptorAliases: List<String>?,
    @JsonProperty("behaviours") private val behaviourAliases: List<String>?,
    @JsonProperty("handlers") val handlers: List<UriHandler>?,
    @JsonProperty("scriptJS") val scriptJS: String?,
    @JsonProperty("popWebViewCondition") val popWebViewCondition: List<PopWebViewCondition>?,
    @JsonProperty("navigationWithHandlerInterceptors") val navigationWithHandlerInterceptors: List<WebViewNavigationWithHandlerInterceptorConfig>?,
    @JsonProperty("refreshRegexs") private val refreshRegexs: List<String>?,
    @JsonProperty("resetBackConfigs") val resetBackConfigs: List<WebViewResetBackConfig>?
) : Validatable {
    /**
     * Aliases for which findInterceptor returns null are dropped, so an unknown alias shortens the
     * list without any error; a null alias list stays null.
     */
    val interceptors: List<WebViewInterceptor>? =
        interceptorAliases?.mapNotNull {
            WebViewInterceptors.findInterceptor(it)
        }

    /**
     * Unknown behaviour aliases are dropped the same way.
     */
    val behaviours: List<WebViewBehavior>? =
        behaviourAliases?.mapNotNull {
            WebViewBehaviors.findBehavior(it)
        }

    // All refresh patterns joined into a single alternation
    val refreshRegex: Regex? =
        refreshRegexs?.let {
            // Patterns "a" and "b/c" become "a|b/c". An invalid pattern throws when this object is
            // constructed, before validate ever runs.
            Regex(it.joinToString("|"))
        }

    @Throws(ValidationException::class)
    override fun validate() {
        // Null lists are skipped, and the first item that throws ValidationException stops all
        // checks after it.
        handlers?.forEach(UriHandler::validate)
        navigationWithHandlerInterceptors?.forEach(WebViewNavigationWithHandlerInterceptorConfig::validate)
        popWebViewCondition?.forEach(PopWebViewCondition::validate)
        resetBackConfigs?.forEach(WebViewResetBackConfig::validate)
    }
}
