/*
 * Pairs a status name with a string value; both are nullable and read by Gson.
 */
package com.ixnerex.whitelabel.commons.badges.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BadgeStatus(
        @SerializedName("name") val name: String?,
        @SerializedName("value") val value: String?
)
