package chat

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Actions that background work asks the home screen to run, e.g. opening trip mode when a new
 * trip starts. The home collects them while it is shown.
 */
object ChatStateHolder {
    val actions = MutableSharedFlow<List<Action>>(extraBufferCapacity = 1)
}
