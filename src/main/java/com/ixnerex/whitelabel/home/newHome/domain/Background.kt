package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A background of the home (header, loyalty): a colour string such as "#RRGGBB". */
@Keep
data class Background(
    @SerializedName("color") val color: String?
)
