package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

/**
 * Interface responsible for resolving the state of the more secondary item in the navigation bar.
 *
 * @see SecondaryItem
 * @see SecondaryItemState
 */
interface MoreSecondaryItemStateResolver {
    /**
     * Resolves the state of the more secondary item in the navigation bar.
     *
     * @param secondaryItemState The state of the secondary item.
     * @param secondaryItems The list of secondary items in the navigation bar.
     * @return The updated list of secondary items after resolving the more secondary item state.
     */
    fun resolve(secondaryItemState: SecondaryItemState, secondaryItems: List<SecondaryItem>): List<SecondaryItem>
}
