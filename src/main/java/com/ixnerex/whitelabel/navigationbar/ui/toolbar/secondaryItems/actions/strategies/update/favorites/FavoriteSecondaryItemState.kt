/*
 * Holds whether an item is marked as a favorite, as a secondary item state tagged with type
 * FAVORITE.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.favorites

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState

@Keep
data class FavoriteSecondaryItemState(
    val isFavorite: Boolean,
): SecondaryItemState(type = "FAVORITE")
