package com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.google.gson.annotations.SerializedName

/**
 * Data class that represents a web view navigation bar rule
 *
 * @property regex pattern of the rule
 */
@Keep
data class WebViewNavigationBarRule(
    @SerializedName("regex") val regex: String?
) : NavigationBarRule(type = "WEB_VIEW")
