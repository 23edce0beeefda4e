package debug

import appcontext.AnalyticsTracker

object DebugViewModelProvider : () -> DebugViewModel {

    /**
     * Builds a new DebugViewModel from debugAppContext on each call.
     */
    override fun invoke() =
        AnalyticsTracker.debugAppContext
            .run(::DebugViewModel)
}
