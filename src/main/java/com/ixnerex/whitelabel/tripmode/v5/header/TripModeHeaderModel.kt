/*
 * Holds the trip-mode header as Gson reads it: three optional buttons, a title and a tip.
 * SerializedName maps the snake_case JSON keys, such as close_button and tip_message, onto the
 * camelCase properties.
 */
package com.ixnerex.whitelabel.tripmode.v5.header

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TripModeHeaderModel(
    @SerializedName("close_button") val closeButton: TripModeHeaderButtonModel?,
    @SerializedName("near_cities_location") val nearCitiesLocation: TripModeHeaderButtonModel?,
    @SerializedName("share_button") val shareButton: TripModeHeaderButtonModel?,
    val title: String?,
    @SerializedName("tip_title") val tipTitle: String?,
    @SerializedName("tip_message") val tipMessage: String?
)
