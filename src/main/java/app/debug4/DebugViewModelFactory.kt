package app.debug4

import app.state.AnalyticsTracker

public class DebugViewModelFactory : () -> DebugViewModel {

  /**
   * Every call builds a new DebugViewModel from the shared AnalyticsTracker.debugAppContext.
   */
  public override fun invoke(): DebugViewModel =
    DebugViewModel(AnalyticsTracker.debugAppContext)
}
