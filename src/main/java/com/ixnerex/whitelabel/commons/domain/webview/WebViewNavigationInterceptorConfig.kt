/*
 * Holds a navigation interception rule read from JSON: two regexes passed to the base config, a
 * navigation type and an optional custom webview id. The string constructor compiles both
 * patterns, so an invalid pattern makes deserialization fail. It falls back to PUSH when
 * navigationType is missing.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
class WebViewNavigationInterceptorConfig(
    @JsonProperty("currentRegex") currentRegex: Regex,
    @JsonProperty("nextRegex") nextRegex: Regex,
    @JsonProperty("navigationType") val navigationType: NavigationType,
    @JsonProperty("customWebviewId") val customWebviewId: String?
) : BaseWebViewNavigationInterceptorConfig(currentRegex, nextRegex) {

    @JsonCreator
    constructor(
        @JsonProperty("currentRegex") currentRegex: String,
        @JsonProperty("nextRegex") nextRegex: String,
        @JsonProperty("navigationType") navigationType: String?,
        @JsonProperty("customWebviewId") customWebviewId: String?
    ) : this(
        Regex(currentRegex),
        Regex(nextRegex),
        if (navigationType != null) {
            // An alias that fromAlias does not recognize also falls back to PUSH.
            NavigationType.fromAlias(navigationType) ?: NavigationType.PUSH
        } else {
            NavigationType.PUSH
        },
        customWebviewId
    )
}
