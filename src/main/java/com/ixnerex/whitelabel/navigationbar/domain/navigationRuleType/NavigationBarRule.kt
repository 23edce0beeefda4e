/*
 * Navigation rule that pairs a type string with a NavigationBarConfig, both read by Gson.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.google.gson.annotations.SerializedName

/**
 * navigationConfig is mutable and may be null, so readers must check it.
 */
@Keep
open class NavigationBarRule(
    @SerializedName("type")
    val type: String?,
    @SerializedName("navigation_config")
    var navigationConfig: NavigationBarConfig? = null
)
