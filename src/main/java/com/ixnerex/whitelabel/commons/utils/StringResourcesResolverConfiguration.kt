/*
 * Looks up a string by key. It first checks the map that the inherited getSpecificConfiguration
 * picks for the given country code, then the default map. Validation rejects an empty default map.
 */
package com.ixnerex.whitelabel.commons.utils

import androidx.annotation.Keep
import com.ixnerex.whitelabel.commons.domain.AbstractConfiguration
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.Validatable
import exceptions.ValidationException

@Keep
data class StringResourcesResolverConfiguration(
    @JsonProperty("default") private val default: Map<String, String>
): AbstractConfiguration<Map<String, String>>(default = default), Validatable {

    /**
     * Never returns null: a key missing from both maps comes back as itself, so "home_title" with
     * no entry yields "home_title".
     */
    fun resolveLocale(key: String, countryCode: String?): String {
        return resolveOptionalLocale(key, countryCode) ?: key
    }

    fun resolveOptionalLocale(key: String, countryCode: String?): String? {
        return getSpecificConfiguration(countryCode)?.get(key)       // Localized value, if available
            ?: default[key]                        // Default value, if not found
    }

    override fun toString(): String {
        return "${StringResourcesResolverConfiguration::class.java.simpleName}(" +
                "default=$default)"
    }

    override fun validate() {
        if (default.keys.isEmpty()) {
            throw ValidationException("Empty string resources")
        }
    }

}
