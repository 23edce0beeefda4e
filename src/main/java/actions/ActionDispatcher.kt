/*
 * Routes each action to the first registered handler whose action type matches, creating a fresh
 * listener for it; unresolved actions only leave a breadcrumb in the exception tracker.
 */
package actions

import app.core2.BaseApplication
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

class ActionDispatcher(private val commandManager: ActionRegistry) {

    /**
     * A null list dispatches nothing and the call returns null.
     */
    fun dispatchAll(actions: List<Action>?) = actions?.forEach { action -> dispatch(action) }

    fun dispatch(action: Action) {
        var executed = false

        // Search for a listener in the command manager
        commandManager.getHandlers()
            .firstOrNull { it.actionType == action.actionType }
            ?.create()
            ?.let { listener ->
                listener.onAction(action)
                executed = true
            }

        // Also reached when the matching handler's create() returns null, since the listener is
        // then never run.
        if (!executed) {
            val crashReporter = BaseApplication.instance.settings.exceptionTracker
            crashReporter.trackBreadcrumb("The action could not be resolved :: ActionType :: ${action.actionType}")
        }
    }
}
