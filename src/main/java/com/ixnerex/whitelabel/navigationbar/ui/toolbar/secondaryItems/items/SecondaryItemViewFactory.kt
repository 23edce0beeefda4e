/*
 * Creates secondary item views for one kind of item, identified by secondaryItemViewType, from a
 * trace id, context and optional style model.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

interface SecondaryItemViewFactory<SecondaryItemModel : SecondaryItem> {

    fun createSecondaryItemView(
        navigationBarIdTrace: String?,
        context: Context,
        styleSecondaryItem: SecondaryItemModel?
    ): AbstractWlToolbarSecondaryItemView<SecondaryItemModel>

    /**
     * Key by which a factory is chosen for an item's view type.
     */
    val secondaryItemViewType: String
}
