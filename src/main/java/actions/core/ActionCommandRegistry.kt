/*
 * Looks up action factories in a set that a subclass supplies, and turns an action into a new
 * executor from the first factory whose actionType matches the action's type.
 */
package actions.core

import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

abstract class ActionCommandRegistry {
    private val commandList = mutableSetOf<ActionFactory>()

    fun addCommandFactories(commands: Set<ActionFactory>) {
        getCommandList().addAll(commands)
    }

    fun addCommandFactory(command: ActionFactory) {
        getCommandList().add(command)
    }

    fun getCommand(action: WlAction): ActionExecutor? {
        // If several factories share a type, the set's iteration order decides which one wins;
        // each call creates a new executor, and the result is null when no factory matches.
        return getCommandList().firstOrNull { it.actionType == action.type }?.create()
    }

    fun getCommands() = getCommandList()

    // Supplied by subclasses; every lookup and registration goes through it.
    abstract fun getCommandList(): MutableSet<ActionFactory>
}
