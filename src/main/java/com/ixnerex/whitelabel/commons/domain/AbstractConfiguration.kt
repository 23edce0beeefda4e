/*
 * Maps lowercase country codes to values of type T and falls back to the constructor default for
 * null or unmapped codes; the countries setter normalizes keys, so lookups only need to lowercase
 * their input.
 */
package com.ixnerex.whitelabel.commons.domain

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale

@Keep
open class AbstractConfiguration<T>(private val default: T) {

    @JsonProperty("countries")
    var countries: Map<String, T> = mapOf()
        set(value) {
            val lowerCaseValues = mutableMapOf<String, T>()

            for (entry in value) {
                // "AR-UY" splits into "ar" and "uy", and both keys share one value; a later
                // duplicate key overwrites the earlier one.
                val valueToPut = entry.key
                    .lowercase(Locale.ROOT)
                    .split("-")
                valueToPut.forEach { key -> lowerCaseValues[key] = entry.value }
            }

            field = lowerCaseValues
        }

    fun getConfiguration(countryCode: String?): T {
        return getSpecificConfiguration(countryCode) ?: default
    }

    fun getSpecificConfiguration(countryCode: String?): T? {
        if (countryCode != null) {
            return countries[countryCode.lowercase(Locale.ROOT)]
        }
        return null
    }
}
