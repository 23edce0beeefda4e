/*
 * One country's channel list, read from the JSON "channels" key, with an empty list as the
 * default.
 */
package com.ixnerex.whitelabel.communications.domain

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.Validatable
import exceptions.ValidationException

@Keep
data class LocalChannelsCountryConfiguration(
        @JsonProperty("channels")
        private val items: List<Channel> = emptyList()
) : Validatable {

    /**
     * Invalid channels are filtered out on each call, so a list that passes validate can still
     * yield nothing here.
     */
    fun getItems(): List<Channel> = items.filter { it.isValid }

    override fun validate() {
        if (items.isEmpty()) throw ValidationException("Empty channels")
    }
}
