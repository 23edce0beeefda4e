/*
 * Describes one header button: an optional image reference, the actions it triggers and an
 * optional tooltip.
 */
package com.ixnerex.whitelabel.tripmode.v5.header

import androidx.annotation.Keep

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

@Keep
data class TripModeHeaderButtonModel(
    val img: String?,
    val actions: List<Action>?,
    val tooltip: TripModeTooltipModel?
)
