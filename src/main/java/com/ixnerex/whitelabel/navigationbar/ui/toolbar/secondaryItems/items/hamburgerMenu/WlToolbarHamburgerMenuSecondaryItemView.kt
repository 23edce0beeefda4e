/*
 * Renders the hamburger-menu toolbar item. It sets the icon from the item's icon source or a
 * bundled default, applies an optional tint, and then hands the click listener to the base class's
 * inflateView.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.hamburgerMenu

import android.content.Context
import android.graphics.Color

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarCartSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.HamburgerMenuSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemViewImpl
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

import androidx.core.content.ContextCompat

internal class WlToolbarHamburgerMenuSecondaryItemView(
    context: Context,
    secondaryItem: HamburgerMenuSecondaryItem?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarSecondaryItemViewImpl<HamburgerMenuSecondaryItem, WlToolbarCartSecondaryItemViewBinding>(
    context,
    secondaryItem,
    navigationBarIdTrace
) {

    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        // When secondaryItem is null nothing is drawn and super.inflateView is never called, so
        // the listener is not passed on.
        secondaryItem?.apply {
            icon?.let {
                ImageLoader.getInstance(context)
                    .loadImage(
                        it,
                        binding.secondaryItem,
                        R.drawable.ic_hamburger_menu_default
                    )
            } ?: run {
                // With no icon source, the default drawable is set directly instead of going
                // through ImageLoader.
                binding.secondaryItem.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_hamburger_menu_default
                    )
                )
            }

            tintColor?.let {
                // Color.parseColor throws IllegalArgumentException on a malformed string, and the
                // filter is applied only after the icon has been assigned.
                binding.secondaryItem.setColorFilter(Color.parseColor(it))
            }
            super.inflateView(onSecondaryItemsClickListener)
        }
    }
}
