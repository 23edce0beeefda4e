/*
 * Looks up a shown secondary item by id among the container's children and reports both the view
 * and the SecondaryItem stored in its tag. The search runs over the views present at call time, so
 * results reflect whatever children the container holds when resolve is called.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.get

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.SecondaryItemActionStrategy

class GetSecondaryItemActionStrategy(
    private val secondaryItemsContainer: ViewGroup
) : SecondaryItemActionStrategy<SecondaryItemAction.Get> {

    /**
     * Returns the first child whose tag is a SecondaryItem with a lowercased id equal to
     * the lowercased secondaryItemId. A child with a non-SecondaryItem tag never matches.
     */
    private fun getSecondaryAction(secondaryItemId: String): View? {
        for (i in 0 until secondaryItemsContainer.childCount) {
            val secondaryView = secondaryItemsContainer.getChildAt(i)
            val currentSecondaryItemId = (secondaryView.tag as? SecondaryItem)?.id?.lowercase()
            // For example, an id of "Search" with children tagged "cart" and "SEARCH" returns the
            // second child. Later children with the same id are never reached.
            if (currentSecondaryItemId.equals(secondaryItemId.lowercase())) {
                return secondaryView
            }
        }
        return null
    }

    override fun canResolver(action: SecondaryItemAction): Boolean = action is SecondaryItemAction.Get

    /**
     * Always returns a Get result. When no child matches, both its view and its item are null.
     */
    override fun resolve(action: SecondaryItemAction.Get): SecondaryItemActionResult {
        val secondaryAction = getSecondaryAction(action.secondaryItemId)
        return SecondaryItemActionResult.Get(
            secondaryAction,
            (secondaryAction?.tag) as? SecondaryItem
        )
    }
}
