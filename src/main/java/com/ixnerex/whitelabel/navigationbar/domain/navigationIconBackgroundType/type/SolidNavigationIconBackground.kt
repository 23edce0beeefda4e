/*
 * Solid icon background whose colour Gson reads from "background_color".
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackgroundViewType
import com.google.gson.annotations.SerializedName

/**
 * The type is always SOLID through the base constructor. The colour stays a raw nullable string,
 * and nothing here checks its format.
 */
@Keep
data class SolidNavigationIconBackground(
    @SerializedName("background_color")
    val backgroundColor: String?
) : NavigationIconBackground(NavigationIconBackgroundViewType.SOLID)
