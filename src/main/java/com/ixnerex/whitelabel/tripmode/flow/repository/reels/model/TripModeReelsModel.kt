/*
 * Gson reads a reels payload into these nullable fields, mapping the JSON key url to
 * apiServiceUrl.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TripModeReelsModel(
    val videos: List<TripModeReelsVideo>?,
    val selectedId: String?,
    @SerializedName("url") val apiServiceUrl: String?,
    @SerializedName("title") val title: String?,
)
