/*
 * Holds a status bar colour that Gson maps from the JSON key color, and it may be null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StatusBarStyle(
    @SerializedName("color") val color: String?
)
