/*
 * Paints a solid-colored background behind secondary items by recoloring a mutated copy of a
 * drawable resource with the style's color string. A null style leaves the view's background
 * untouched. A color string that cannot be parsed is reported to tracking and replaced with white,
 * so a bad style never leaves the view without a background.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.solid

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.core.content.ContextCompat

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.SolidSecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.AbstractWlToolbarSecondaryItemBackgroundView

internal class WlToolbarSolidSecondaryItemBackgroundView(
    private val styleSecondaryItemBackground: SolidSecondaryItemBackground?,
    private val backgroundView: View
): AbstractWlToolbarSecondaryItemBackgroundView<SolidSecondaryItemBackground>(
    styleSecondaryItemBackground = styleSecondaryItemBackground,
    binding = backgroundView) {

    override fun inflateView() {
        styleSecondaryItemBackground?.let {
            // mutate gives this view its own drawable state, so setColor does not recolor other
            // uses of the same resource. The cast requires the resource to be a GradientDrawable.
            val gradientDrawable =
                ContextCompat.getDrawable(
                    backgroundView.context,
                    R.drawable.wl_background_icons
                )?.mutate() as GradientDrawable

            try {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB (for example,
                // #FF0000 is red). It throws IllegalArgumentException for other strings, which
                // sends control to the catch block.
                gradientDrawable.setColor(Color.parseColor(it.backgroundColor))

                backgroundView.background = gradientDrawable
            } catch (e: Exception){
                NavigationBarTrackImpl.trackException(
                    e,
                    "WlToolbarSolidSecondaryItemBackgroundView",
                    "Background color cannot be applied to secondary items"
                )

                // White is the fallback color, so the view still gets the drawable after a bad
                // color string.
                gradientDrawable.setColor(Color.WHITE)
                backgroundView.background = gradientDrawable
            }
        }
    }

    /**
     * A solid color does not depend on the scroll offset, so the background stays the same at
     * every scrollY.
     */
    override fun onScroll(scrollY: Int) {
        // Nothing to do
    }
}
