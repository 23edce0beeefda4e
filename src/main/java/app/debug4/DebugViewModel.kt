/*
 * Keeps debug state: its own log store, a communications token read once from site preferences at
 * construction, and a debug flag starting false.
 */
package app.debug4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.k0_2
import app.analytics.SitePreferencesProvider
import app.debug.DebugAppContext
import app.debuglog.DebugLogStore

public class DebugViewModel(
  private val debugContext: DebugAppContext,
) : ViewModel() {

  public val logStore: DebugLogStore = DebugLogStore()

  /**
   * Null when no token is saved under that key.
   */
  public val communicationsToken: String? = SitePreferencesProvider(debugContext.context, 1)
    .sharedPreferences
    .getString("communicationsTokenSaved", null)

  private val debugEnabledState: k0_2<Boolean> = k0_2(false)

  public val debugEnabled: k0_2<Boolean> = debugEnabledState
}
