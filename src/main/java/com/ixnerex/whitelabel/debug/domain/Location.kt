/*
 * Holds an optional city code, country code and city id, which Gson reads from snake_case JSON
 * keys via SerializedName.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Location(
    @SerializedName("city_code")
    val cityCode: String? = null,
    @SerializedName("country_code")
    val countryCode: String? = null,
    @SerializedName("city_id")
    val cityId: String? = null
)
