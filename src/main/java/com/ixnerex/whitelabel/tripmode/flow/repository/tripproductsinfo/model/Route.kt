/*
 * One route of a FlightInfo, made of the entries listed under its segments key.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Route(
    @SerializedName("segments") val segments: List<Segment>?,
)
