/*
 * Builds the "More" toolbar item. The factory creates the popup-backed view for the given style
 * item and inflates it immediately with the listener it holds from construction.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

internal class MoreSecondaryItemViewFactory(
    private val onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory<MoreSecondaryItem> {

    override val secondaryItemViewType: String = "MORE"

    override fun createSecondaryItemView(
        navigationBarIdTrace: String?,
        context: Context,
        styleSecondaryItem: MoreSecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<MoreSecondaryItem> =
        WlToolbarMoreSecondaryItemView(
            context = context,
            secondaryItem = styleSecondaryItem,
            navigationBarIdTrace = navigationBarIdTrace
        ).apply {
            // Inflating here means the popup entries and the anchor click handler exist before the
            // view is returned. A null style item leaves the anchor without a click handler.
            inflateView(onSecondaryItemsClickListener)
        }
}
