package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * The registry of command factories an invoker looks actions up in.
 */
interface CommandManager {
    fun addCommandFactories(commands: Set<CommandFactory>)

    fun addCommandFactory(command: CommandFactory)

    /**
     * A new command for the action's type, or null when no factory handles it.
     */
    fun getCommand(action: Action): Command?

    fun getCommands(): Set<CommandFactory>
}
