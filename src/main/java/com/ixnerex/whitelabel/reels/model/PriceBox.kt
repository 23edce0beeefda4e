/*
 * Price display data for an offer, read by Gson; all four values are nullable strings, so prices
 * are kept as unparsed text.
 */
package com.ixnerex.whitelabel.reels.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PriceBox(
    @SerializedName("currencyMask") val currencyMask: String?,
    @SerializedName("priceTotal") val priceTotal: String?,
    @SerializedName("priceHighlighted") val priceHighlighted: String?,
    @SerializedName("message") val message: String?
)
