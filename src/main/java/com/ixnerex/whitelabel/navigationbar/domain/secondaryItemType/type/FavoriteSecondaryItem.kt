/*
 * Holds a favorite secondary item's check icon and its tint color, both optional strings mapped
 * from snake_case JSON keys.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.google.gson.annotations.SerializedName

/**
 * checkIcon is a var, so it can be replaced after parsing, while the tint color stays fixed.
 */
@Keep
data class FavoriteSecondaryItem(
    @SerializedName("check_icon")
    var checkIcon: String?,

    @SerializedName("check_icon_tint_color")
    val checkIconTintColor: String?,
) : SecondaryItem("FAVORITE")
