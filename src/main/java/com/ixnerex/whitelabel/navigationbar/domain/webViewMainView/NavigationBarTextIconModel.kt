/*
 * Pairs an optional icon string with optional text, forming one subtitle entry of
 * NavigationBarMainViewModel.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class NavigationBarTextIconModel(
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("text")
    val text: String?,
)
