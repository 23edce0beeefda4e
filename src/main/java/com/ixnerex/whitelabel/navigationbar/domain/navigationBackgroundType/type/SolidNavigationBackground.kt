/*
 * Solid navigation background: it passes the SOLID constant as its type and reads a nullable
 * background_color string through Gson.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackgroundViewType
import com.google.gson.annotations.SerializedName

/**
 * When background_color is missing from the JSON, backgroundColor stays null.
 */
@Keep
data class SolidNavigationBackground(@SerializedName("background_color") val backgroundColor: String?) :
    NavigationBackground(NavigationBackgroundViewType.SOLID)
