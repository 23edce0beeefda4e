/*
 * Describes a badge tied to a view id, with its list of conditions, an integer frequency and
 * priority, and a switch URL; every field is nullable.
 */
package com.ixnerex.whitelabel.commons.badges.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BadgeModel(
        @SerializedName("id") val id: String?,
        @SerializedName("viewId") val viewId: String?,
        @SerializedName("conditions") val conditions: List<BadgeCondition>?,
        @SerializedName("frequency") val frequency: Int?,
        @SerializedName("priority") val priority: Int?,
        @SerializedName("switchURL") val switchURL: String?,
)
