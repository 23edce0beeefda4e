/*
 * Describes when a webview back reset applies, using a required regex for the current path and an
 * optional regex for the previous path.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.Validatable
import exceptions.ValidationException

@Keep
class WebViewResetBackConfig(
    @JsonProperty("currentRegex") val currentRegex: Regex,
    @JsonProperty("lastItemRegex") val lastItemRegex: Regex?
) : Validatable {

    @JsonCreator
    constructor(
        @JsonProperty("currentRegex") currentRegex: String,
        @JsonProperty("lastItemRegex") lastItemRegex: String?
    ) : this(
        Regex(currentRegex),
        if (lastItemRegex.isNullOrBlank()) null else Regex(lastItemRegex)
    )

    /**
     * Both regexes must match the whole string. With no lastItemRegex, only the current path is
     * checked, so currentRegex "/a.*" matches "/abc" whatever previousPath is.
     */
    fun matches(currentPath: String, previousPath: String): Boolean {
        val currentMatches = currentRegex.matches(currentPath)
        val lastItemRegexMatches = this.lastItemRegex == null || this.lastItemRegex.matches(previousPath)
        return currentMatches && lastItemRegexMatches
    }

    override fun validate() {
        // Catches an empty or whitespace-only pattern, which the JSON constructor compiles without
        // complaint.
        if (currentRegex.toPattern().pattern().isBlank()) {
            throw ValidationException("Invalid currentRegex is blank")
        }
    }
}
