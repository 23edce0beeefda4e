/*
 * Gson-mapped review summary: a rating, a total comment count, a color string and a rating name,
 * all nullable.
 */
package com.ixnerex.whitelabel.reels.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Reviews(
    @SerializedName("rating")
    val rating: Double?,

    @SerializedName("totalComments")
    val totalComments: Int?,

    @SerializedName("color")
    val color: String?,

    @SerializedName("ratingName")
    val ratingName: String?,
)
