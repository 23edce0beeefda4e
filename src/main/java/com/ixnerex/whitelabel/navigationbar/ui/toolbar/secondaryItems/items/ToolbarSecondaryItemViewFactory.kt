/*
 * Turns a list of domain secondary items into toolbar views. getSecondaryItemsView first collapses
 * any list longer than three into the first two items plus a More item holding the rest. It then
 * matches each item's type string against the factories in secondaryItemViewList, builds a view
 * with the navigation id, and tags the view with its item. Items whose type matches no factory get
 * no view. The same click listener is handed to every factory at construction.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarTrackerIdentifier
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.cart.CartSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.default_.DefaultSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.faq.FAQSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.favorite.FavoriteSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.hamburgerMenu.HamburgerMenuSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.MoreSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.share.ShareSecondaryItemViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.trips.TripsSecondaryItemViewFactory

internal class ToolbarSecondaryItemViewFactory(
    onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?,
    private val navigationBarIdentifier: NavigationBarTrackerIdentifier
) {
    /**
     * Each item uses the first factory whose secondaryItemViewType equals the item's type, so list
     * order only matters if two factories share a type string.
     */
    private val secondaryItemViewList: List<SecondaryItemViewFactory<*>> = listOf(
        CartSecondaryItemViewFactory(onSecondaryItemsClickListener),
        FavoriteSecondaryItemViewFactory(onSecondaryItemsClickListener),
        ShareSecondaryItemViewFactory(onSecondaryItemsClickListener),
        DefaultSecondaryItemViewFactory(onSecondaryItemsClickListener),
        FAQSecondaryItemViewFactory(onSecondaryItemsClickListener),
        HamburgerMenuSecondaryItemViewFactory(onSecondaryItemsClickListener),
        TripsSecondaryItemViewFactory(onSecondaryItemsClickListener),
        MoreSecondaryItemViewFactory(onSecondaryItemsClickListener),
    )

    private fun getItems(
        secondaryItems: List<SecondaryItem>,
        secondaryMoreItem: MoreSecondaryItem?
    ): List<SecondaryItem> {
        // Lists of up to three items are returned unchanged. For example, five items a to e become
        // [a, b, More(c, d, e)], so the result never has more than three entries.
        return if (secondaryItems.size > 3) {
            val items = secondaryItems.subList(0, 2).toMutableList()
            // A More item supplied by the caller is mutated in place, and its items are replaced
            // by the overflow. Without one, a new More item is built with a fixed id and icon and
            // the first item's tint, so it matches the visible items.
            val moreEntity = secondaryMoreItem?.apply {
                this.items = secondaryItems.subList(2, secondaryItems.size)
            } ?: MoreSecondaryItem(secondaryItems.subList(2, secondaryItems.size)).apply {
                this.id = "MORE"
                icon = "https://static.example/assets/icons/0.0.3/more-vertical.svg"
                tintColor = secondaryItems.firstOrNull()?.tintColor
                title = ""
                conditions = null
            }
            items.add(moreEntity)
            items
        } else {
            secondaryItems
        }

    }

    fun getSecondaryItemsView(
        context: Context,
        secondaryItems: List<SecondaryItem>?,
        secondaryMoreItem: MoreSecondaryItem?
    ): List<AbstractWlToolbarSecondaryItemView<*>> {
        // A null or empty secondaryItems yields an empty list, and getItems is not called.
        return mutableListOf<AbstractWlToolbarSecondaryItemView<*>>().apply {
            if (!secondaryItems.isNullOrEmpty()) {
                getItems(secondaryItems, secondaryMoreItem).forEach {
                    // Items are matched by type string, and an item with no matching factory is
                    // skipped without error.
                    secondaryItemViewList.find { item -> item.secondaryItemViewType == it.type }
                        ?.let { secondaryItemViewFactory ->
                            @Suppress("UNCHECKED_CAST")
                            val secondaryItemView =
                                (secondaryItemViewFactory as SecondaryItemViewFactory<SecondaryItem>).createSecondaryItemView(
                                    navigationBarIdentifier.navigationId,
                                    context,
                                    it
                                )
                            // The tag keeps the domain item on its view, so code that holds only
                            // the view can tell which item it renders.
                            secondaryItemView.tag = it
                            add(secondaryItemView)
                        }

                }
            }
        }
    }
}
