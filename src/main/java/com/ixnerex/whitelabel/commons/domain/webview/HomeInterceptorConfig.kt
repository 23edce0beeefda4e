/*
 * Holds an optional list of regex strings read by Jackson. validate performs no checks, so any
 * list passes, including null.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

import app.core2.Validatable

import exceptions.ValidationException

@Keep
class HomeInterceptorConfig
constructor(
    @JsonProperty("homeRegexs") val homeRegexs: List<String>?
) : Validatable {
    @Throws(ValidationException::class)
    override fun validate() {
    }
}
