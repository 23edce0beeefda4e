/*
 * Holds a navigation-with-handler interception rule: two regexes for the base config plus a reset
 * flag. The JSON constructor compiles both pattern strings and treats a missing or null
 * shouldReset as false.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
class WebViewNavigationWithHandlerInterceptorConfig(
    @JsonProperty("currentRegex") currentRegex: Regex,
    @JsonProperty("nextRegex") nextRegex: Regex,
    @JsonProperty("shouldReset") val shouldReset: Boolean
) : BaseWebViewNavigationInterceptorConfig(currentRegex, nextRegex) {

    @JsonCreator
    constructor(
        @JsonProperty("currentRegex") currentRegex: String,
        @JsonProperty("nextRegex") nextRegex: String,
        @JsonProperty("shouldReset") shouldReset: Boolean?
    ) : this(
        Regex(currentRegex),
        Regex(nextRegex),
        shouldReset ?: false
    )
}
