package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Runs actions (e.g. those of a tapped component) through the commands of [commandManager].
 */
class CommandInvoker(private val commandManager: CommandManager) {

    /**
     * Runs the actions in list order; an action with no command is skipped, a null list does nothing.
     */
    fun execute(actions: List<Action>?) {
        actions?.forEach { action ->
            commandManager.getCommand(action)?.execute(action)
        }
    }
}
