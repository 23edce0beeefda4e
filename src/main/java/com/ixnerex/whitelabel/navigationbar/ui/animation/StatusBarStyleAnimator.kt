package com.ixnerex.whitelabel.navigationbar.ui.animation

import android.graphics.Color
import android.view.Window
import androidx.core.graphics.ColorUtils
import ui.statusbar.StatusBarHelper

/**
 * Updates the status bar color alpha while the content is scrolled.
 *
 * @property window Optional window reference used to apply the status bar color change.
 * @property statusBarUtil Helper used to apply the status bar styling with a specific color.
 */
internal class StatusBarStyleAnimator(
    private val window: Window?,
    private val statusBarUtil: StatusBarHelper,
) {
    private val maxScroll = 300f

    private fun adjustAlpha(color: Int, alphaFactor: Float): Int {
        // For example, 0.5 × 255 = 127.5 truncates to 127. The clamp keeps out-of-range factors a
        // valid alpha.
        val alpha = (alphaFactor * 255).toInt().coerceIn(0, 255)
        return ColorUtils.setAlphaComponent(color, alpha)
    }

    /**
     * Adjusts the status bar color alpha according to the scroll offset.
     *
     * @param scrollY Scroll offset in pixels.
     * @param color Color in hex format (e.g. `#RRGGBB`); white is used when it can't be parsed.
     */
    fun onScroll(scrollY: Int, color: String?) {
        // Clamped to 0..300 px, then normalised. For example, scrollY 150 gives 0.5, a negative
        // value gives 0, and 450 gives 1.
        val progress = scrollY.coerceIn(0, maxScroll.toInt()) / maxScroll
        // Any exception from parsing the color falls back to white.
        val backgroundColor = try {
            Color.parseColor(color)
        } catch (ex: Exception) {
            Color.WHITE
        }

        val newColor = adjustAlpha(backgroundColor, progress)
        // Without a window, the color is computed but not applied.
        window?.let {
            statusBarUtil.applyStatusBarColor(it, newColor)
        }
    }
}
