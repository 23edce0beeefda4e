/*
 * Holds the cart's item count as a secondary item state tagged with type CART; the count may be
 * null.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.cart

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState

@Keep
data class CartSecondaryItemState(
    val numberOfItems: Int?,
): SecondaryItemState(type = "CART")
