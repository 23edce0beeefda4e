package com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.solid

import android.graphics.Color
import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.SolidNavigationBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.AbstractWlToolbarBackgroundView

/**
 * Class view for the toolbar (UI) to be determine the behavior and presentation of the background.
 */
internal class WlToolbarSolidBackgroundView(
    override val styleNavigationBackground: SolidNavigationBackground?,
    private val backgroundView: View
) : AbstractWlToolbarBackgroundView<SolidNavigationBackground>(
    binding = backgroundView
) {

    override fun inflateView() {
        // A null style leaves the background view unchanged.
        styleNavigationBackground?.let { style ->
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws for
                // anything it cannot parse.
                backgroundView.setBackgroundColor(Color.parseColor(style.backgroundColor))
            } catch (e: Exception) {
                // Any parse failure falls back to white instead of escaping from the factory.
                backgroundView.setBackgroundColor(Color.WHITE)
                println(e)
            }
        }
    }

    override fun onScroll(scrollY: Int) {
        // Nothing to do, the background don't support scroll
    }

}
