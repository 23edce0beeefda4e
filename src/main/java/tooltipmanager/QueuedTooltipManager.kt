package tooltipmanager

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import tooltipqueue.TooltipItem
import tooltipstyle.TooltipArrow

/**
 * Shows queued tooltips one at a time, each in a popup next to its anchor. [currentIndex] is the
 * position of the tooltip on screen (-1 before the first); [showNext] moves to the next one.
 */
class QueuedTooltipManager(
    private val onShow: (TooltipItem) -> Unit = {},
    private val onDismiss: (TooltipItem) -> Unit = {}
) {

    val tooltips: MutableList<TooltipItem> = mutableListOf()
    var currentIndex: Int = -1
    private var popup: PopupWindow? = null

    /** Closes the tooltip on screen (if any) and shows the next queued one, if there is one. */
    fun showNext() {
        dismissCurrent()
        val next = tooltips.getOrNull(currentIndex + 1) ?: return
        currentIndex++
        val anchor = next.anchor
        // An anchor that is not on screen (detached or not laid out) cannot hold a popup.
        if (anchor.windowToken == null) return
        val content = next.binding.root
        (content.parent as? ViewGroup)?.removeView(content)
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val margin = (next.style.marginDp * anchor.resources.displayMetrics.density).toInt()
        val yOffset = if (next.style.arrow.direction == TooltipArrow.ARROW_UP) {
            margin
        } else {
            -(anchor.height + content.measuredHeight + margin)
        }
        popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
            .also { it.showAsDropDown(anchor, 0, yOffset) }
        onShow(next)
    }

    /** Closes the tooltip on screen; the queue position stays. */
    fun dismissCurrent() {
        val shown = popup ?: return
        popup = null
        shown.dismiss()
        tooltips.getOrNull(currentIndex)?.let(onDismiss)
    }
}
