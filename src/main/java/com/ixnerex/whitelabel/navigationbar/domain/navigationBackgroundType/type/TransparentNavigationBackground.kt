/*
 * Transparent navigation background with the same shape as the solid one, except that it passes
 * TRANSPARENT as its type and still reads background_color.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackgroundViewType
import com.google.gson.annotations.SerializedName

/**
 * As a data class, two instances with the same backgroundColor compare equal.
 */
@Keep
data class TransparentNavigationBackground(@SerializedName("background_color") val backgroundColor: String?) :
    NavigationBackground(NavigationBackgroundViewType.TRANSPARENT)
