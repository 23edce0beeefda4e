/*
 * Turns each cart state into an item count and pushes it to the fragment's toolbar as a
 * secondary-item update.
 */
package com.ixnerex.whitelabel.commons.webkit

import com.ixnerex.whitelabel.commons.webkit.cart.CartStateView
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.cart.CartSecondaryItemState

import kotlinx.coroutines.flow.FlowCollector

internal class CartStateCollector(private val fragment: WebViewFragment) : FlowCollector<CartStateView> {
    override suspend fun emit(value: CartStateView) {
        // The when has no else branch, so each CartStateView subtype must be handled here; Idle
        // maps to 0, and UpdateItemsCart with itemNumber 3 yields CartSecondaryItemState(3).
        val numberItemsSecondaryAction = when (value) {
            is CartStateView.Idle -> 0
            is CartStateView.UpdateItemsCart -> {
                value.itemNumber
            }
        }

        fragment.binding.toolbar.executeActionSecondaryItem(
            SecondaryItemAction.Update(
                CartSecondaryItemState(
                    numberItemsSecondaryAction
                )
            )
        )
    }
}
