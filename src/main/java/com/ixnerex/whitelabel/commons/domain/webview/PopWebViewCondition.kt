/*
 * Describes a condition read from JSON: a condition type found by alias, a regex, and a refresh
 * flag. Jackson calls the string constructor. It resolves the alias ignoring case, reports unknown
 * aliases to the exception tracker, and compiles a non-blank regex. validate() then rejects any
 * condition whose regex ended up null.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.BaseApplication
import app.core2.Validatable
import webview.ConditionType
import exceptions.ValidationException

@Keep
data class PopWebViewCondition(
    @JsonProperty("conditionType") val conditionType: ConditionType?,
    @JsonProperty("regex") val regex: Regex?,
    @JsonProperty("notifyRefreshRequired") val notifyRefreshRequired: Boolean
) : Validatable {

    @JsonCreator
    constructor(
        @JsonProperty("conditionType") conditionType: String?,
        @JsonProperty("regex") regex: String?,
        @JsonProperty("notifyRefreshRequired") notifyRefreshRequired: Boolean = false
    ) : this(
        conditionType?.let { value ->
            ConditionType.values().firstOrNull { it.alias.equals(value, ignoreCase = true) }.also { found ->
                // Unknown condition types are reported and left unset
                if (found == null) {
                    BaseApplication.instance.settings.exceptionTracker.trackException(
                        Exception("Unknown ConditionType for PopWebViewCondition conditionType: \"$value\"")
                    )
                }
            }
        },
        if (regex.isNullOrBlank()) null else Regex(regex),
        notifyRefreshRequired
    )

    override fun validate() {
        if (regex == null) {
            throw ValidationException("Invalid empty PopWebViewCondition regex")
        }
    }
}
