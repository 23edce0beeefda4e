/*
 * Holds the settings of a cart secondary item, with an optional badge color read from the
 * badge_color JSON key.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.google.gson.annotations.SerializedName

/**
 * Passes the fixed string CART to the SecondaryItem constructor.
 */
@Keep
class CartSecondaryItem(
    @SerializedName("badge_color")
    val badgeColor: String?,
) : SecondaryItem("CART")
