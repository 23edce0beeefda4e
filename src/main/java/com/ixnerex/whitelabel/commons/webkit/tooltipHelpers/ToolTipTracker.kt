package com.ixnerex.whitelabel.commons.webkit.tooltipHelpers

import app.core2.BaseApplication
import analytics.events.EventType
import app.analytics.InteractionTracker

/**
 * The tracker is the app's InteractionTracker ("mobile_interactions" events). Both events share
 * one category and key, so show and dismiss can be matched by tooltip id.
 */
object ToolTipTracker {

    private val tracker: InteractionTracker =
        InteractionTracker

    private const val TOOLTIP_CATEGORY = "tooltip_navbar"
    private const val TOOLTIP_ID = "tooltip_id"

    fun trackShowToolTipEvent(tooltipId: String) {
        val propertiesMap = mapOf(
            Pair(TOOLTIP_ID, tooltipId)
        )

        tracker.trackInteraction(EventType.SHOW, TOOLTIP_CATEGORY, propertiesMap)
    }

    fun trackDismissToolTip(tooltipId: String) {
        val propertiesMap = mapOf(
            Pair(TOOLTIP_ID, tooltipId)
        )

        tracker.trackInteraction(EventType.DISMISS, TOOLTIP_CATEGORY, propertiesMap)
    }
}
