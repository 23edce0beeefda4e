/*
 * Creates the toolbar view for default secondary items: the factory holds one click listener,
 * builds a WlToolbarDefaultSecondaryItemView from the trace id, context and nullable style item,
 * and runs inflateView before returning it. The caller therefore receives a view that is already
 * set up.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.default_

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context
import android.view.View
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.DefaultSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

internal class DefaultSecondaryItemViewFactory(
    private val onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory<DefaultSecondaryItem> {

    override val secondaryItemViewType: String = "DEFAULT"

    /**
     * Each call makes a new view. The one stored listener, which may be null, is passed to every
     * view built here.
     */
    override fun createSecondaryItemView(
        navigationBarIdTrace: String?,
        context: Context,
        styleSecondaryItem: DefaultSecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<DefaultSecondaryItem> =
        WlToolbarDefaultSecondaryItemView(
            context = context,
            secondaryItem = styleSecondaryItem,
            navigationBarIdTrace = navigationBarIdTrace
        ).also { it.inflateView(onSecondaryItemsClickListener) }
}
