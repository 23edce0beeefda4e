/*
 * Holds one shortcut entry as parsed by Gson: an id, a full and a short title, an icon name with
 * its tint color, and a link, all of them nullable.
 */
package com.ixnerex.whitelabel.commons.shortcuts.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Shortcut(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("short_title")
    val shortTitle: String?,
    @SerializedName("icon_name")
    val iconName: String?,
    @SerializedName("icon_tint_color")
    val iconTintColor: String?,
    @SerializedName("link")
    val link: String?
)
