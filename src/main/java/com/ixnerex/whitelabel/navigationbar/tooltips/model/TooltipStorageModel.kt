/*
 * Gson record of one shown tooltip; SerializedName pins the stored JSON keys, and nullable fields
 * tolerate entries missing a key.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TooltipStorageModel(
    @SerializedName("viewId")
    val viewId: String?,
    @SerializedName("tooltipId")
    val tooltipId: String?,
    @SerializedName("date")
    val date: Long?,
    @SerializedName("countryCode")
    val countryCode: String?
)
