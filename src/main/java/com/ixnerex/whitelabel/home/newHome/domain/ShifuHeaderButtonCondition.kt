/*
 * Pairs a condition type string with a string-to-string data map, both read from JSON keys that
 * may be absent.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShifuHeaderButtonCondition(
    @SerializedName("type") val type: String?,
    @SerializedName("data") val data: Map<String, String>?
)
