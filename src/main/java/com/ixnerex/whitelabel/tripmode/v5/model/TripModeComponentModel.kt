/*
 * Base for trip-mode components: each subclass passes a fixed type tag, which is serialized under
 * the key type.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
abstract class TripModeComponentModel(
    @SerializedName("type") val type: String
)
