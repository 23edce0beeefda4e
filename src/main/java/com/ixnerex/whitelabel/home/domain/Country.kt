/*
 * Describes a country with code, name and image fields, deserialized by Jackson from snake_case
 * JSON keys, which can be checked for completeness and shown as a list item.
 */
package com.ixnerex.whitelabel.home.domain

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.ui.recyclerview.RecyclerViewItem
import com.fasterxml.jackson.annotation.JsonProperty

data class Country(
    @JsonProperty("country_code") val code: String,
    @JsonProperty("country_name") val name: String,
    @JsonProperty("country_image") val image: String
) : RemoteConfigObject, RecyclerViewItem {

    /**
     * Checks the fields in order code, name, image and throws on the first blank one, so a blank
     * name and a blank image report only the name.
     */
    override fun validate() {
        when {
            code.isBlank() -> throw InvalidObjectException("Empty country code")
            name.isBlank() -> throw InvalidObjectException("Empty country name")
            image.isBlank() -> throw InvalidObjectException("Empty country image")
        }
    }

    /**
     * Fixed key that list adapters can use to pick this item's layout.
     */
    override fun getItemViewType() = "Country"
}
