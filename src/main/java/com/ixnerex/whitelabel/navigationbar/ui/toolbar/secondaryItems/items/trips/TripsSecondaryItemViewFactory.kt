package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.trips

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.TripsSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

/**
 * Factory class responsible for creating the view for the Trips secondary item in the navigation bar.
 *
 * @property onSecondaryItemsClickListener Callback function for handling click events on the Trips secondary item view.
 *
 * @see SecondaryItemViewFactory
 * @see TripsSecondaryItem
 */
class TripsSecondaryItemViewFactory(private val onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) : SecondaryItemViewFactory<TripsSecondaryItem> {

    /**
     * This is the fixed type key for this factory. It is a plain string, so any comparison against
     * it has to use exactly "TRIPS".
     */
    override val secondaryItemViewType: String = "TRIPS"

    /**
     * Creates an [AbstractWlToolbarSecondaryItemView] for a Trips secondary item in the navigation bar.
     *
     * @param navigationBarIdTrace The navigation bar ID trace.
     * @param context The context in which the view is created.
     * @param styleSecondaryItem The style configuration for the Trips secondary item.
     * @return The created [AbstractWlToolbarSecondaryItemView] instance for the Trips secondary item.
     */
    override fun createSecondaryItemView(navigationBarIdTrace: String?, context: Context, styleSecondaryItem: TripsSecondaryItem?): AbstractWlToolbarSecondaryItemView<TripsSecondaryItem> =
        WlToolbarTripsSecondaryItemView(context, styleSecondaryItem, navigationBarIdTrace).apply {
            // The view is inflated with the click listener inside apply, so callers receive an
            // already inflated view. A null styleSecondaryItem is still passed through, and the
            // view then skips icon and tint setup.
            inflateView(onSecondaryItemsClickListener)
        }

}
