/*
 * Describes one navigation bar icon as Gson reads it: a type, an optional id, a background style,
 * an icon, a tint colour and a list of WlAction.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconType

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.google.gson.annotations.SerializedName

/**
 * actions is the only var, so the list can be replaced after parsing. Gson may build this class
 * without its constructor, and then the Kotlin defaults are not applied.
 */
@Keep
open class NavigationIcon(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String?,
    @SerializedName("background_style")
    val backgroundStyle: NavigationIconBackground? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("tint_color")
    val tintColor: String? = null,
    @SerializedName("actions")
    var actions: List<WlAction>? = null
)
