package app.debug4

import app.debug.debugAppContext

public class DebugViewModelFactory : () -> DebugViewModel {

  /**
   * Every call builds a new DebugViewModel from the shared debugAppContext.
   */
  public override fun invoke(): DebugViewModel =
    DebugViewModel(debugAppContext)
}
