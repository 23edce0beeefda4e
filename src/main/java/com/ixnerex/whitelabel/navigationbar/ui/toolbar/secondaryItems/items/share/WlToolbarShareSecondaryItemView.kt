package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.share

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context
import android.graphics.Color

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.ShareSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemViewImpl
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

import androidx.core.content.ContextCompat

/**
 * A view class representing the Share secondary item within the whitelabel navigation bar.
 *
 * @param context The context in which the view is created.
 * @param secondaryItem The Share secondary item model for the view.
 * @param navigationBarIdTrace The navigation bar ID trace.
 *
 * @see AbstractWlToolbarSecondaryItemViewImpl
 * @see ShareSecondaryItem
 * @see WlToolbarSecondaryItemViewBinding
 */
class WlToolbarShareSecondaryItemView(
    context: Context,
    secondaryItem: ShareSecondaryItem?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarSecondaryItemViewImpl<ShareSecondaryItem, WlToolbarSecondaryItemViewBinding>(context, secondaryItem, navigationBarIdTrace) {

    /**
     * Inflates the view for the Share secondary item, loading its icon and tint color.
     *
     * @param onSecondaryItemsClickListener Callback function for handling click events on the Share secondary item.
     */
    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        // When secondaryItem is null, no icon or tint is applied here. Only the base inflation
        // below runs.
        secondaryItem?.apply {
            // A non-null icon is handed to ImageLoader together with R.drawable.ic_share_default.
            // A null icon takes the elvis branch and sets that same resource directly, so the
            // default is used in both paths.
            icon?.let {
                ImageLoader.getInstance(this@WlToolbarShareSecondaryItemView.context)
                    .loadImage(it, binding.secondaryItem, R.drawable.ic_share_default)
            } ?: binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(this@WlToolbarShareSecondaryItemView.context, R.drawable.ic_share_default))

            // The tint is applied only when one is given. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse, so tintColor must be in a form
            // it accepts, e.g. "#FF0000".
            tintColor?.let {
                binding.secondaryItem.setColorFilter(Color.parseColor(it))
            }

        }
        // Base inflation runs last, after the icon and tint are set. It also runs when
        // secondaryItem is null.
        super.inflateView(onSecondaryItemsClickListener)
    }
}
