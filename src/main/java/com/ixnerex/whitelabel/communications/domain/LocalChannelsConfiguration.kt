/*
 * Channel configuration with a required default country entry that is handed to
 * AbstractConfiguration, alongside that base's countries map.
 */
package com.ixnerex.whitelabel.communications.domain

import androidx.annotation.Keep
import com.ixnerex.whitelabel.commons.domain.AbstractConfiguration
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.Validatable

@Keep
data class LocalChannelsConfiguration(
        @JsonProperty("default")
        private val `default`: LocalChannelsCountryConfiguration
) : AbstractConfiguration<LocalChannelsCountryConfiguration>(`default`), Validatable {

    /**
     * Returns only the valid channels of the entry that getConfiguration picks for the code.
     */
    fun getItems(countryCode: String?): List<Channel> =
            getConfiguration(countryCode).getItems()

    /**
     * Fails if the default entry or any country entry has an empty channel list.
     */
    override fun validate() {
        `default`.validate()
        countries.values.forEach { it.validate() }
    }
}
