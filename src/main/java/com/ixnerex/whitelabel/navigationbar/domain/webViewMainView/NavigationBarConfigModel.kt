/*
 * Top-level navigation bar payload. navigation_configs holds the default configs and rules,
 * secondary_items holds a flat item list, and two optional tooltip models describe the search and
 * cart tips.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel
import com.google.gson.annotations.SerializedName

/**
 * The tip property names differ from their JSON keys, so a rename must keep the SerializedName
 * values.
 */
@Keep
data class NavigationBarConfigModel (
    @SerializedName("navigation_configs")
    val navigationConfigs: NavigationConfigModel?,

    @SerializedName("secondary_items")
    val secondaryItems: List<SecondaryItem>?,

    @SerializedName("search_tip")
    val searchToolTipModel: TooltipModel?,

    @SerializedName("cart_tip")
    val cartTipModel: TooltipModel?,
)
