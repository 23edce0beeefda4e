/*
 * Creates the toolbar view for favorite secondary items under the key "FAVORITE". It builds a
 * WlToolbarFavoriteSecondaryItemViewImpl from the trace id, context and nullable style item, and
 * inflates it with the stored listener before returning it.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.favorite

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context
import android.view.View
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FavoriteSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

internal class FavoriteSecondaryItemViewFactory(
    private val onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory<FavoriteSecondaryItem> {

    override val secondaryItemViewType: String = "FAVORITE"

    /**
     * Inflating here draws the unchecked look, because a new view's currentState starts as null.
     * Later state changes reach the view through onChangeState, not through this factory.
     */
    override fun createSecondaryItemView(
        navigationBarIdTrace: String?,
        context: Context,
        styleSecondaryItem: FavoriteSecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<FavoriteSecondaryItem> =
        WlToolbarFavoriteSecondaryItemViewImpl(
            navigationBarIdTrace = navigationBarIdTrace,
            context = context,
            secondaryItem = styleSecondaryItem
        ).also { it.inflateView(onSecondaryItemsClickListener) }
}
