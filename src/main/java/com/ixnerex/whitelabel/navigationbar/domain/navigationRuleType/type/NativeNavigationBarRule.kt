package com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.google.gson.annotations.SerializedName

/**
 * Data class that represents a native navigation bar rule
 *
 * @property nativeId screen id
 */
@Keep
data class NativeNavigationBarRule(
    @SerializedName("native_id") val nativeId: String?
) : NavigationBarRule(type = "NATIVE")
