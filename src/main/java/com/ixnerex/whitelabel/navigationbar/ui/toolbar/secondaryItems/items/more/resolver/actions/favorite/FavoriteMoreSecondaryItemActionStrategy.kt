package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.actions.favorite

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FavoriteSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.favorites.FavoriteSecondaryItemState
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.actions.MoreSecondaryItemActionStrategy
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.model.SecondaryMoreItemsModel

/**
 * A strategy for handling the "More" secondary item associated with the "FAVORITE" type in the navigation bar.
 */
class FavoriteMoreSecondaryItemActionStrategy :
    MoreSecondaryItemActionStrategy<FavoriteSecondaryItem, FavoriteSecondaryItemState> {

    /**
     * Checks if the type of the provided state is "FAVORITE".
     *
     * @param secondaryItemState The state whose type is checked.
     * @return `true` if the type is "FAVORITE", `false` otherwise.
     */
    override fun canResolver(secondaryItemState: SecondaryItemState?): Boolean {
        // The match is exact and case-sensitive. A null state also gives false, so a null state is
        // never handed to resolve by a caller that checks this first.
        return secondaryItemState?.type == "FAVORITE"
    }

    /**
     * Resolves the "More" secondary item based on the favorite state.
     *
     * @param secondaryItem The secondary item model representing the favorite icon.
     * @param secondaryItemState The state of the secondary item favorite.
     * @return A [SecondaryMoreItemsModel] containing the resolved title, icon, and tint color.
     */
    override fun resolve(secondaryItem: FavoriteSecondaryItem?, secondaryItemState: FavoriteSecondaryItemState?): SecondaryMoreItemsModel {
        // Only an explicit isFavorite == true selects the checked icon and tint. A null state or a
        // null flag falls back to the normal icon and tint.
        val icon = if (secondaryItemState?.isFavorite == true) secondaryItem?.checkIcon else secondaryItem?.icon
        val tintColor = if (secondaryItemState?.isFavorite == true) secondaryItem?.checkIconTintColor else secondaryItem?.tintColor
        // The title never depends on the favorite state. A null secondaryItem yields a model whose
        // three fields are all null.
        return SecondaryMoreItemsModel(title = secondaryItem?.title, icon = icon, tintColor = tintColor)
    }

}
