/*
 * Gson-mapped record of three nullable strings read from the JSON keys text, type and img.
 */
package com.ixnerex.whitelabel.uicommon.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Driver(
    @SerializedName("text")
    val text: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("img")
    val img: String?
)
