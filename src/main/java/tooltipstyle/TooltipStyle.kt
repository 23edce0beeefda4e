package tooltipstyle

/**
 * Where a tooltip's arrow points from its bubble: [ARROW_UP] (1) places the bubble below its anchor,
 * [ARROW_DOWN] (0) above it.
 */
class TooltipArrow(val direction: Int) {
    companion object {
        const val ARROW_DOWN = 0
        const val ARROW_UP = 1
    }
}

/** Look of one tooltip: its arrow and the gap, in dp, between the anchor and the bubble. */
class TooltipStyle(val arrow: TooltipArrow, val marginDp: Float)
