/*
 * Title and subtitle text for a header button's tooltip.
 */
package com.ixnerex.whitelabel.tripmode.v5.header

import androidx.annotation.Keep

@Keep
data class TripModeTooltipModel(
    val title: String?,
    val subtitle: String?
)
