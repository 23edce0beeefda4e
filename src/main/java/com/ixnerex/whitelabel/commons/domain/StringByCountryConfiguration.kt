/*
 * Country-keyed string configuration whose default comes from the JSON "default" property.
 */
package com.ixnerex.whitelabel.commons.domain

import androidx.annotation.Keep
import app.core2.Validatable
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
class StringByCountryConfiguration(@JsonProperty("default") private val defaultValue: String) :
    AbstractConfiguration<String>(defaultValue), Validatable {

    fun getItem(countryCode: String?): String = getConfiguration(countryCode)

    /**
     * Validation is a no-op, so any deserialized value passes.
     */
    override fun validate() {
        // Nothing
    }
}
