/*
 * Holds the default navigation bar configs, read from default_navigation_config, alongside
 * NavigationBarRule entries read from rules. Both lists are nullable.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.google.gson.annotations.SerializedName

@Keep
data class NavigationConfigModel (

    @SerializedName("default_navigation_config")
    val defaultToolbarConfigList: List<NavigationBarConfig>?,

    @SerializedName("rules")
    val rules: List<NavigationBarRule>?,
)
