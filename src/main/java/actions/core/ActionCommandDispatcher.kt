/*
 * Runs actions in list order: each one gets a command from the navigation bar command manager,
 * which then executes that action.
 */
package actions.core

import com.ixnerex.whitelabel.navigationbar.commandManager.NavigationBarCommandManager
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

class ActionCommandDispatcher(private val commandManager: NavigationBarCommandManager) {
    fun executeAll(
        actions: ArrayList<WlAction>
    ) {
        actions.forEach { action ->
            val command = commandManager.getCommand(action)
            // An action with no matching command is skipped silently, and the rest of the list
            // still runs.
            command?.execute(action)
        }
    }
}
