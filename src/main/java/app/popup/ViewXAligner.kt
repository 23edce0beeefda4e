/*
 * Sets an arrow's x inside the popup so that its middle lands on a given absolute x. Both modes
 * use the same formula.
 */
package app.popup

import android.widget.ImageView

/** Centers [targetView] horizontally on [iconPosition], relative to the popup's x position. */
internal class ViewXAligner(
    private val targetView: ImageView,
    private val iconPosition: Float,
    private val contentX: Int,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            MODE_RIGHT -> {
                // For example, iconPosition 300, contentX 100 and width 24 give x = 200 - 12 =
                // 188. Note that width / 2 is integer division.
                targetView.x = (iconPosition - contentX) - targetView.width / 2
            }
            else -> {
                targetView.x = (iconPosition - contentX) - targetView.width / 2
            }
        }
    }

    companion object {
        const val MODE_LEFT = 1
        const val MODE_RIGHT = 0
    }
}
