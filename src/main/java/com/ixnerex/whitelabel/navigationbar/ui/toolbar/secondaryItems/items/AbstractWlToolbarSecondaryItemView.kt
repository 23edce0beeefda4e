/*
 * Base layout for one toolbar secondary item, holding its possibly null model; subclasses build
 * their content and wire clicks in inflateView.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.content.Context
import android.widget.LinearLayout

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

abstract class AbstractWlToolbarSecondaryItemView<SecondaryItemModel : SecondaryItem> constructor(
    context: Context,
    val secondaryItem: SecondaryItemModel?
) : LinearLayout(context) {

    abstract fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?)
}
