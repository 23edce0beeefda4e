/*
 * Open base class that adds an optional subtitle, a list of icon and text pairs that defaults to
 * null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
open class NavigationBarMainViewModel(
    @SerializedName("subtitle")
    val subtitle: List<NavigationBarTextIconModel>? = null
)
