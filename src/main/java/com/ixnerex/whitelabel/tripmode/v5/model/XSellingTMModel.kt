/*
 * Gson-mapped trip mode component with an optional discount and a reassignable, nullable list of
 * XSellingItem entries.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class XSellingTMModel(
    @SerializedName("discount")
    val discount: XSellingDiscountTripModeModel?,
    @SerializedName("xselling_items")
    var xSellingItems: List<XSellingItem>?
) : TripModeComponentModel("XSSellingTMModel")
