package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.share

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.ShareSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

/**
 * Factory class responsible for creating the view for the Share secondary item in the navigation bar.
 *
 * @property onSecondaryItemsClickListener Callback function for handling click events on the Share secondary item view.
 *
 * @see SecondaryItemViewFactory
 * @see ShareSecondaryItem
 */
class ShareSecondaryItemViewFactory(private val onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) : SecondaryItemViewFactory<ShareSecondaryItem> {

    /**
     * This is the fixed type key for this factory. It is a plain string, so any comparison against
     * it has to use exactly "SHARE".
     */
    override val secondaryItemViewType: String = "SHARE"

    /**
     * Creates an [AbstractWlToolbarSecondaryItemView] for a Share secondary item in the navigation bar.
     *
     * @param navigationBarIdTrace The navigation bar ID trace.
     * @param context The context in which the view is created.
     * @param styleSecondaryItem The style configuration for the Share secondary item.
     * @return The created [AbstractWlToolbarSecondaryItemView] instance for the Share secondary item.
     */
    override fun createSecondaryItemView(navigationBarIdTrace: String?, context: Context, styleSecondaryItem: ShareSecondaryItem?): AbstractWlToolbarSecondaryItemView<ShareSecondaryItem> =
        WlToolbarShareSecondaryItemView(context, styleSecondaryItem, navigationBarIdTrace).apply {
            // The view is inflated with the click listener inside apply, so callers receive an
            // already inflated view. A null styleSecondaryItem is still passed through, and the
            // view then skips icon and tint setup.
            inflateView(onSecondaryItemsClickListener)
        }
}
