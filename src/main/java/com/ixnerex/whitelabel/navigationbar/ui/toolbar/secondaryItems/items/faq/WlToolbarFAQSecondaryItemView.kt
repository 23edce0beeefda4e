/*
 * Sets up the FAQ secondary item in the toolbar. inflateView shows the item's icon, or a bundled
 * FAQ drawable when the item has no icon, applies any tint, and then hands the click listener to
 * the base class.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.faq

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FAQSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemViewImpl
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

internal class WlToolbarFAQSecondaryItemView(
    navigationBarIdTrace: String?,
    context: Context,
    secondaryItem: FAQSecondaryItem?
) : AbstractWlToolbarSecondaryItemViewImpl<FAQSecondaryItem, WlToolbarSecondaryItemViewBinding>(context, secondaryItem, navigationBarIdTrace) {

    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        // A non-null icon is loaded with ic_faq_circle_default as the loader's third argument. A
        // null icon sets that same drawable directly, so an item without an icon still shows an
        // image. A null item skips both branches and leaves the image view as it was.
        // Color.parseColor throws IllegalArgumentException on a tint it cannot read.
        secondaryItem?.let {
            //Set icon
            it.icon?.let { icon ->
                ImageLoader.getInstance(context).loadImage(
                    icon,
                    binding.secondaryItem,
                    R.drawable.ic_faq_circle_default
                )
                //Set default icon
            } ?: binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_faq_circle_default))

            // Set tintColor
            it.tintColor?.let { color -> binding.secondaryItem.setColorFilter(Color.parseColor(color)) }
        }
        // Runs also when secondaryItem is null, as the factory hands on a ready view.
        super.inflateView(onSecondaryItemsClickListener)
    }
}
