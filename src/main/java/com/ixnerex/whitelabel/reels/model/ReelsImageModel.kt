/*
 * Gson-mapped image entry: a source string plus a flag for opening in a new tab.
 */
package com.ixnerex.whitelabel.reels.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReelsImageModel(
    @SerializedName("src")
    val src: String?,
    @SerializedName("openNewTab")
    val openNewTab: Boolean = false,
)
