/*
 * Builds cart toolbar views. The factory registers under the type string "CART". On each call it
 * creates a WlToolbarCartSecondaryItemView and immediately runs inflateView with the listener
 * given at construction, so every returned view is already styled and wired for clicks.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.cart

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.CartSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

internal class CartSecondaryItemViewFactory(
    private val onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory<CartSecondaryItem> {

    override val secondaryItemViewType: String = "CART"

    /**
     * The item may be null. The view then skips all item-driven styling and only runs the base
     * inflation.
     */
    override fun createSecondaryItemView(navigationBarIdTrace: String?, context: Context, styleSecondaryItem: CartSecondaryItem?) : AbstractWlToolbarSecondaryItemView<CartSecondaryItem> {
        return WlToolbarCartSecondaryItemView(context, navigationBarIdTrace, styleSecondaryItem).apply {
            inflateView(onSecondaryItemsClickListener)
        }
    }
}
