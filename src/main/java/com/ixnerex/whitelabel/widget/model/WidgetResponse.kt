/*
 * Top-level payload holding the widget list and a TripModeTimelineModel timeline; WidgetCacheData
 * stores it as its data field.
 */
package com.ixnerex.whitelabel.widget.model

import androidx.annotation.Keep

import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import com.google.gson.annotations.SerializedName

@Keep
data class WidgetResponse(
    @SerializedName("widgets")
    val widgets: List<Widget>?,

    @SerializedName("timeline")
    val timeline: TripModeTimelineModel?,
)
