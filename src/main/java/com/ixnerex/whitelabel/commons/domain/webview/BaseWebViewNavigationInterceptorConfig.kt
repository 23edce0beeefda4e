/*
 * Pairs two regexes that are tested against a navigation's current path and next path. A pair of
 * paths matches only when both regexes match, and validation rejects blank patterns.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep

import app.core2.Validatable

import com.fasterxml.jackson.annotation.JsonProperty


import exceptions.ValidationException

@Keep
abstract class BaseWebViewNavigationInterceptorConfig
constructor(
    @JsonProperty("currentRegex") val currentRegex: Regex,
    @JsonProperty("nextRegex") val nextRegex: Regex
) : Validatable {
    fun matches(currentPath: String, nextPath: String): Boolean {
        // Regex.matches needs the whole string to match, so a pattern "home" does not match
        // "/home/x".
        return currentRegex.matches(currentPath) && nextRegex.matches(nextPath)
    }

    @Throws(ValidationException::class)
    override fun validate() {
        // isBlank also rejects patterns made only of whitespace, such as "  ".
        if (currentRegex.pattern.isBlank()) {
            throw ValidationException("Invalid currentRegex is blank")
        }
        if (nextRegex.pattern.isBlank()) {
            throw ValidationException("Invalid nextRegex is blank")
        }
    }
}
