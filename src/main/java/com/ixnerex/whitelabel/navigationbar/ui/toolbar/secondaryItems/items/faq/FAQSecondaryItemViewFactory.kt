/*
 * Creates the toolbar view for FAQ secondary items under the key "FAQ". It wraps the nullable
 * style item, trace id and context in a WlToolbarFAQSecondaryItemView and inflates it with the
 * stored click listener before handing it back.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.faq

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context
import android.view.View
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FAQSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewFactory

internal class FAQSecondaryItemViewFactory(
    private val onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?
) : SecondaryItemViewFactory<FAQSecondaryItem> {

    override val secondaryItemViewType: String = "FAQ"

    /**
     * Inflation happens inside this call, so the returned view already shows its icon and carries
     * the listener, which may be null.
     */
    override fun createSecondaryItemView(
        navigationBarIdTrace: String?,
        context: Context,
        styleSecondaryItem: FAQSecondaryItem?
    ): AbstractWlToolbarSecondaryItemView<FAQSecondaryItem> =
        WlToolbarFAQSecondaryItemView(
            navigationBarIdTrace = navigationBarIdTrace,
            context = context,
            secondaryItem = styleSecondaryItem
        ).also { it.inflateView(onSecondaryItemsClickListener) }
}
