/*
 * Bundles one navigation bar setup as parsed from JSON: the navigation icon, main area,
 * background, status bar style and a block of secondary items. Each part is nullable, so a missing
 * key leaves that part null and readers must handle its absence.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.google.gson.annotations.SerializedName

@Keep
data class NavigationBarConfig(
    @SerializedName("navigation_icon")
    val navigationIcon: NavigationIcon?,

    @SerializedName("main")
    val main: NavigationMain?,

    @SerializedName("background_style")
    val backgroundStyle: NavigationBackground?,

    @SerializedName("status_bar_style")
    val statusBarStyle: StatusBarStyle?,

    @SerializedName("secondary_items")
    val secondaryItems: SecondaryItems?,
)
