package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

/**
 * Strategy factory to create the appropriate layout strategy based on text lengths.
 */
class LayoutStrategyFactory {
    fun createStrategy(
        startLong: Boolean,
        endLong: Boolean
    ): LayoutStrategy {
        // A new strategy is built per call. Long start with short end falls to
        // FirstTruncatedStrategy.
        return when {
            startLong && endLong -> EqualDistributionStrategy()
            !startLong && !endLong -> CenteredGroupStrategy()
            !startLong && endLong -> LeftAlignedStrategy()
            else -> FirstTruncatedStrategy()
        }
    }
}
