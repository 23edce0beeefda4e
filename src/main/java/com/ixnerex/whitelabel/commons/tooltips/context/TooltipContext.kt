package com.ixnerex.whitelabel.commons.tooltips.context

import androidx.annotation.Keep

/**
 * Context for displaying a tooltip.
 */

@Keep
open class TooltipContext
