/*
 * Offer details mapped by Gson, with nested reviews and price box; every field is nullable, so a
 * JSON key that is absent is read as null.
 */
package com.ixnerex.whitelabel.reels.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from removing or renaming these fields, so Gson can still match them by
 * reflection.
 */
@Keep
data class OfferInfo(
    @SerializedName("destination") val destination: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("reviews") val reviews: Reviews?,
    @SerializedName("pricebox") val priceBox: PriceBox?
)
