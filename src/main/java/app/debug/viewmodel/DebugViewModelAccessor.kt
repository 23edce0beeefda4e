package app.debug.viewmodel

import com.ixnerex.whitelabel.debug.DebugSettingsActivity

/**
 * Returns the activity's ViewModel provider factory, ViewModel store or creation extras,
 * selected by [kind].
 */
class DebugViewModelAccessor(
  private val activity: DebugSettingsActivity,
  private val kind: Int
) : () -> Any {
  /**
   * Kind 0 returns the factory, 1 the store; any other value returns the creation extras.
   */
  override fun invoke(): Any = when (kind) {
    0 -> activity.defaultViewModelProviderFactory
    1 -> activity.viewModelStore
    else -> activity.defaultViewModelCreationExtras
  }
}
