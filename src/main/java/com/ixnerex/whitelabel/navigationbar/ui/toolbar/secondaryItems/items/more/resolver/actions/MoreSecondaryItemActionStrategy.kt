package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.actions

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.model.SecondaryMoreItemsModel

/**
 * Strategy interface for handling various actions triggered by the more secondary item in the navigation bar.
 *
 * @param SecondaryItemModel The type of the secondary item model.
 * @param SecondaryItemStateModel The type of the secondary item state model.
 * @see SecondaryItem
 * @see SecondaryMoreItemsModel
 * @see SecondaryItemState
 */
interface MoreSecondaryItemActionStrategy<SecondaryItemModel : SecondaryItem, SecondaryItemStateModel : SecondaryItemState> {
    /**
     * Determines whether the strategy can resolve actions for a given secondary item state.
     *
     * @param secondaryItemState The secondary item state.
     * @return `true` if the strategy can handle actions for the given state, `false` otherwise.
     */
    fun canResolver(secondaryItemState: SecondaryItemState?): Boolean

    /**
     * Resolve actions for a given secondary item.
     *
     * @param secondaryItem The secondary item model.
     * @param secondaryItemState The secondary item state model.
     * @return The resolved more secondary item model.
     */
    fun resolve(secondaryItem: SecondaryItemModel?, secondaryItemState: SecondaryItemStateModel?): SecondaryMoreItemsModel
}
