/*
 * Three title position constants; Gson matches JSON strings by each @SerializedName, and type
 * holds the same string.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.positionType

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class TitlePositionType(val type: String) {
    @SerializedName("LEFT") LEFT("LEFT"),
    @SerializedName("CENTER") CENTER("CENTER"),
    @SerializedName("RIGHT") RIGHT("RIGHT")
}
