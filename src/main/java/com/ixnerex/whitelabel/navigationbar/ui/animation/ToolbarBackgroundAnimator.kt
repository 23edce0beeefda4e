package com.ixnerex.whitelabel.navigationbar.ui.animation

import android.graphics.Color
import android.view.View
import androidx.core.graphics.ColorUtils
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.TransparentNavigationBackground

/**
 * Animates the toolbar background transparency according to the scroll offset.
 *
 * @property background View that represents the toolbar background.
 */
internal class ToolbarBackgroundAnimator(private val background: View) {

    private val maxScroll = 300f

    private fun adjustAlpha(color: Int, alphaFactor: Float): Int {
        val alpha = (alphaFactor * 255).toInt().coerceIn(0, 255)
        return ColorUtils.setAlphaComponent(color, alpha)
    }

    /**
     * Adjusts the toolbar background color according to the provided scroll position.
     *
     * @param scrollY Scroll offset in pixels.
     * @param navigationBackgroundView Navigation background configuration containing the target background color.
     */
    fun onScroll(scrollY: Int, navigationBackgroundView: TransparentNavigationBackground?) {
        // Same 300 px range as the status bar animator. For example, scrollY 75 gives 0.25, which
        // is alpha 63.
        val progress = scrollY.coerceIn(0, maxScroll.toInt()) / maxScroll
        // A null config or an unparsable color throws here and falls back to white.
        val backgroundColor = try {
            Color.parseColor(navigationBackgroundView?.backgroundColor)
        } catch (ex: Exception) {
            Color.WHITE
        }

        // At scrollY 0 the alpha is 0, so the background is fully transparent at the top.
        background.setBackgroundColor(adjustAlpha(backgroundColor, progress))
    }
}
