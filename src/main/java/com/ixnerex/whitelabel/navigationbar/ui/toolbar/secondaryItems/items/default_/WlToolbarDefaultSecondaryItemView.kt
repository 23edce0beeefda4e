/*
 * Sets up a default secondary item in the toolbar. inflateView loads the item's icon into the
 * bound image view and applies its tint, then lets the base class finish inflating with the click
 * listener.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.default_

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context
import android.graphics.Color
import android.view.View
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.DefaultSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemViewImpl
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

internal class WlToolbarDefaultSecondaryItemView(
    context: Context,
    secondaryItem: DefaultSecondaryItem?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarSecondaryItemViewImpl<DefaultSecondaryItem, WlToolbarSecondaryItemViewBinding>(
    context = context, secondaryItem = secondaryItem, navigationBarIdTrace = navigationBarIdTrace
) {
    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        // A null item skips both the icon and the tint. A null icon sets no image here and gives
        // the loader no fallback drawable. Color.parseColor throws IllegalArgumentException on a
        // tint string it cannot read.
        secondaryItem?.let {
            //Set icon
            it.icon?.let { icon ->
                ImageLoader.getInstance(context).loadImage(
                    icon,
                    binding.secondaryItem,
                    null
                )
            }
            // Set tintColor
            it.tintColor?.let { color -> binding.secondaryItem.setColorFilter(Color.parseColor(color)) }
        }
        super.inflateView(onSecondaryItemsClickListener)
    }
}
