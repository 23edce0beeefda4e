/*
 * Describes one badge condition: a type, a name/value status, and start and end dates kept as raw
 * strings, all nullable.
 */
package com.ixnerex.whitelabel.commons.badges.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BadgeCondition(
        @SerializedName("type") val type: String?,
        @SerializedName("status") val status: BadgeStatus?,
        @SerializedName("startDate") val startDate: String?,
        @SerializedName("endDate") val endDate: String?
)
