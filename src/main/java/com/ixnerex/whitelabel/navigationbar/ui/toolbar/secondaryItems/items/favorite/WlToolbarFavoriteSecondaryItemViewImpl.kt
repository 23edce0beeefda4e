/*
 * Shows a favorite toggle in the toolbar whose look follows a stored state string. The state
 * starts as null, which reads as unchecked. setContentView picks the icon URL, fallback drawable
 * and tint from the item's checked or unchecked fields. It runs at inflation and again after each
 * onChangeState, which also reports the change for tracking.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.favorite

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FavoriteSecondaryItem
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.favorites.FavoriteSecondaryItemState
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemWithStateViewImpl
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

internal class WlToolbarFavoriteSecondaryItemViewImpl(
    navigationBarIdTrace: String?,
    context: Context,
    secondaryItem: FavoriteSecondaryItem?
) : AbstractWlToolbarSecondaryItemWithStateViewImpl<FavoriteSecondaryItem, FavoriteSecondaryItemState, WlToolbarSecondaryItemViewBinding>(
    context = context, secondaryItem = secondaryItem, navigationBarIdTrace = navigationBarIdTrace
) {
    /**
     * Holds "true", "false" or "null". toBoolean is true only for "true" in any letter case, so
     * both null and "null" mean unchecked.
     */
    override var currentState: String? = null

    private fun getIconDefault() =
        when (currentState.toBoolean()) {
            true -> R.drawable.ic_check_favorite_default
            false -> R.drawable.ic_un_check_favorite_default
        }

    private fun getIconUrl() =
        when (currentState.toBoolean()) {
            true -> secondaryItem?.checkIcon
            false -> secondaryItem?.icon
        }

    private fun getTintColor() =
        when (currentState.toBoolean()) {
            true -> secondaryItem?.checkIconTintColor
            false -> secondaryItem?.tintColor
        }

    /**
     * Each call fully redraws the icon. With no icon URL the fallback drawable is set directly.
     * With no tint the color filter is cleared, so a tint from the other state does not stay on
     * the icon.
     */
    private fun setContentView() {
        //Set icon
        getIconUrl()?.let { icon ->
            ImageLoader.getInstance(context).loadImage(icon, binding.secondaryItem, getIconDefault())
            //Set default icon
        } ?: binding.secondaryItem.setImageDrawable(ContextCompat.getDrawable(context, getIconDefault()))

        // Set tintColor
        getTintColor()?.let { color -> binding.secondaryItem.setColorFilter(Color.parseColor(color)) }
            ?: binding.secondaryItem.clearColorFilter()
    }

    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        setContentView()
        super.inflateView(onSecondaryItemsClickListener)
    }

    /**
     * While currentState is still null, trackRefreshState is sent with "null" as the earlier
     * value. Once this method has set currentState to a non-null string, trackResponseState is
     * sent instead. For example, isFavorite true stores "true" and shows checkIcon with
     * checkIconTintColor. A null model stores "null", which draws as unchecked.
     */
    override fun onChangeState(model: FavoriteSecondaryItemState?) {
        currentState?.let {
            NavigationBarTrackImpl.trackResponseState(navigationBarIdTrace, model?.type, model?.isFavorite.toString())
        } ?: NavigationBarTrackImpl.trackRefreshState(navigationBarIdTrace, model?.type, "null", model?.isFavorite.toString())

        currentState = model?.isFavorite.toString()
        setContentView()
    }
}
