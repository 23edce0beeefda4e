/*
 * Paints a navigation icon background in one solid color. inflateView loads the
 * wl_background_icons drawable, tints a private copy with the style's color and sets it on the
 * target View. Scrolling changes nothing.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.solid

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type.SolidNavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.AbstractWlToolbarNavigationIconBackgroundView

import androidx.core.content.ContextCompat

class WlSolidNavigationIconBackgroundView(
    override val styleNavigationIconBackground: SolidNavigationIconBackground?,
    private val backgroundView: View
) :
    AbstractWlToolbarNavigationIconBackgroundView<SolidNavigationIconBackground>(backgroundView) {

    override fun inflateView() {
        // A null style skips everything and keeps the View's current background.
        styleNavigationIconBackground?.apply {
            val backgroundDrawable =
                ContextCompat.getDrawable(backgroundView.context, R.drawable.wl_background_icons)?.mutate() as GradientDrawable
            try {
                backgroundDrawable.setColor(Color.parseColor(backgroundColor))
                backgroundView.background = backgroundDrawable
            } catch (e: Exception) {
                NavigationBarTrackImpl.trackException(e, "WlSolidNavigationIconBackgroundView")
                backgroundDrawable.setColor(Color.WHITE)
                backgroundView.background = backgroundDrawable
            }
        }
    }

    override fun onScroll(scrollY: Int) {
        //do nothing
    }
}
