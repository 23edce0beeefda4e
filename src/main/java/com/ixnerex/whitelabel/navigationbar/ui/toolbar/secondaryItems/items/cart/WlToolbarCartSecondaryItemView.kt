/*
 * Renders the cart entry of the toolbar together with its item-count badge. inflateView applies
 * the item's icon, badge color and tint, then delegates to the base class with the click listener.
 * onChangeState later receives cart state updates, reports the previous and new count through
 * NavigationBarTrackImpl, and updates the badge. currentState holds the last count as text, so
 * each tracking call carries the value from before the change.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.cart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarCartSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.CartSecondaryItem
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.cart.CartSecondaryItemState
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemWithStateViewImpl
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader
import androidx.core.content.ContextCompat

class WlToolbarCartSecondaryItemView(
    context: Context, navigationBarIdTrace: String?, secondaryItem: CartSecondaryItem?
) : AbstractWlToolbarSecondaryItemWithStateViewImpl<CartSecondaryItem, CartSecondaryItemState, WlToolbarCartSecondaryItemViewBinding>(
    context,
    secondaryItem,
    navigationBarIdTrace,
    { inflater, parent -> WlToolbarCartSecondaryItemViewBinding.inflate(inflater, parent, true) }

) {
    // Starts at "0", so the first tracked refresh reports zero as the previous count.
    override var currentState: String? = "0"
    @SuppressLint("SetTextI18n", "NewApi")
    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        secondaryItem?.let {
            // When an icon is set, it goes to ImageLoader along with the default cart drawable.
            // Without an icon, the default drawable is set directly.
            it.icon?.let { icon ->
                ImageLoader.getInstance(context).loadImage(
                    icon,
                    binding.secondaryItem,
                    R.drawable.ic_cart_default
                )
            } ?: run {
                binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cart_default))
            }
            it.badgeColor?.let { color ->
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.OVAL
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on
                // anything else. This call sits outside the try block below.
                drawable.setColor(Color.parseColor(color))
                val customBackgroundDrawable =
                    ContextCompat.getDrawable(binding.root.context, R.drawable.wl_background_cart_badge) as GradientDrawable
                // The oval color drawable is tried first. The resource background is used only if
                // assigning the oval drawable throws.
                try {
                    binding.badge.background = drawable
                } catch (e: Exception) {
                    // Si falla, se usa el fondo definido en los recursos
                    binding.badge.background = customBackgroundDrawable
                }
            }
            it.tintColor?.let { color ->
                binding.secondaryItem.setColorFilter(
                    Color.parseColor(color),
                )
            }
        }
        super.inflateView(onSecondaryItemsClickListener)
    }

    override fun onChangeState(model: CartSecondaryItemState?) {
        // Tracking runs before currentState is updated. For example, a change from 2 to 3 items
        // reports "2" as the previous value and "3" as the new one.
        NavigationBarTrackImpl.trackRefreshState(
            navigationBarIdTrace,
            model?.type,
            currentState,
            model?.numberOfItems.toString()
        )
        currentState = model?.numberOfItems.toString()
        // Only a count of exactly 0 hides the badge. Any other count, such as 3, shows the badge
        // with that number as its text.
        binding.badge.visibility = if (model?.numberOfItems == 0) View.GONE else View.VISIBLE
        binding.badge.text = model?.numberOfItems.toString()
    }
}
