/*
 * Builds the hamburger-menu toolbar item. It creates the view for the given style item and
 * inflates it immediately with the click listener the factory was constructed with, so callers
 * receive a view that is already populated.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.hamburgerMenu

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.HamburgerMenuSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

internal class HamburgerMenuSecondaryItemViewFactory(
    private val onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory<HamburgerMenuSecondaryItem> {

    override val secondaryItemViewType: String = "HAMBURGER_MENU"

    override fun createSecondaryItemView(
        navigationBarIdTrace: String?,
        context: Context,
        styleSecondaryItem: HamburgerMenuSecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<HamburgerMenuSecondaryItem> =
        WlToolbarHamburgerMenuSecondaryItemView(
            context = context,
            secondaryItem = styleSecondaryItem,
            navigationBarIdTrace = navigationBarIdTrace
        ).apply {
            // Inflation runs inside apply, before the view is returned. A null style item yields a
            // view whose inflateView does nothing.
            inflateView(onSecondaryItemsClickListener)
        }
}
