/*
 * Dispatches each SecondaryItemAction to the first of four strategies that accepts it, and returns
 * that strategy's result. The container given to the constructor is shared by the Update and Get
 * strategies, which search its children. Add and Delete take no container.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions

import android.view.ViewGroup
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.SecondaryItemActionStrategy
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.add.AddSecondaryItemActionStrategy
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.delete.DeleteSecondaryItemActionStrategy
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.get.GetSecondaryItemActionStrategy
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.UpdateSecondaryItemActionStrategy

class SecondaryItemsStateResolverImpl (
    secondaryItemsContainer: ViewGroup
): SecondaryItemsStateResolver{

    private val secondaryItemsActionResolver: List<SecondaryItemActionStrategy<out SecondaryItemAction>> = listOf(
        AddSecondaryItemActionStrategy(),
        UpdateSecondaryItemActionStrategy(secondaryItemsContainer),
        DeleteSecondaryItemActionStrategy(),
        GetSecondaryItemActionStrategy(secondaryItemsContainer))

    override fun resolve(action: SecondaryItemAction): SecondaryItemActionResult?{
        // Returns null when no strategy accepts the action. The cast is unchecked because the list
        // holds out-projected strategies, whose resolve could not take an argument otherwise.
        // canResolver has already confirmed the action's subtype.
        return secondaryItemsActionResolver.firstOrNull { it.canResolver(action) }?.let { resolver ->
            @Suppress("UNCHECKED_CAST")
            (resolver as SecondaryItemActionStrategy<SecondaryItemAction>).resolve(action)
        }
    }
}
