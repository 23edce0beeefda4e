/*
 * Points to an SVG image by URL, with an optional color and a float alpha; each is null when its
 * JSON key is missing.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Svg(
    @SerializedName("url") val url: String?,
    @SerializedName("color") val color: String?,
    @SerializedName("alpha") val alpha: Float?
)
