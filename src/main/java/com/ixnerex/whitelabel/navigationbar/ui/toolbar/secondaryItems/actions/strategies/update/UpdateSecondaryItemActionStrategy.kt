/*
 * Forwards a new state to the stateful toolbar item whose SecondaryItem type equals the state's
 * type, searching the container's children in order. Only children of
 * AbstractWlToolbarSecondaryItemWithStateViewImpl take part. The result is always Update, whether
 * or not any view changed.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update

import android.view.ViewGroup
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.SecondaryItemActionStrategy
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemWithStateViewImpl

class UpdateSecondaryItemActionStrategy (
    private val secondaryItemsContainer: ViewGroup
): SecondaryItemActionStrategy<SecondaryItemAction.Update>{

    private fun getSecondaryAction(type: String): AbstractWlToolbarSecondaryItemWithStateViewImpl<SecondaryItem, SecondaryItemState, *>? {
        for (i in 0 until secondaryItemsContainer.childCount) {
            val secondaryItemActionView = secondaryItemsContainer.getChildAt(i)
                    // The type arguments are erased at runtime, so this cast checks only the
                    // class. Children of other classes are skipped.
                    as? AbstractWlToolbarSecondaryItemWithStateViewImpl<SecondaryItem, SecondaryItemState, *> ?: continue
            val secondaryItemActionType = secondaryItemActionView.secondaryItem?.type
            // Unlike the Get strategy's id lookup, this match is case-sensitive. A child with no
            // secondaryItem never matches.
            if (secondaryItemActionType == type) {
                return secondaryItemActionView
            }
        }
        return null
    }

    override fun canResolver(action: SecondaryItemAction): Boolean = action is SecondaryItemAction.Update

    override fun resolve(action: SecondaryItemAction.Update): SecondaryItemActionResult {
        val secondaryAction = getSecondaryAction(action.secondaryItemState.type)

        // Falls back to the "MORE" item when no item of the state's type is shown
        (secondaryAction ?: getSecondaryAction("MORE"))?.onChangeState(action.secondaryItemState)

        // If neither the state's type nor "MORE" is found, no view changes, but Update is still
        // returned.
        return SecondaryItemActionResult.Update
    }
}
