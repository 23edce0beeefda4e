package com.ixnerex.whitelabel.uicommon.actions.core.command

import actions.ActionDispatcher
import actions.ActionHandlerFactory
import actions.ActionListener
import actions.ActionRegistry
import actions.DefaultHandlerFactory
import android.content.Context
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

    /**
     * These commands as an [ActionDispatcher], for the component views that dispatch through one
     * (the section containers): each action type of [commandManager], looked up at dispatch time,
     * runs a new command of its factory.
     */
    fun toActionDispatcher(context: Context): ActionDispatcher =
        ActionDispatcher(object : ActionRegistry(context) {
            override fun getHandlers(): MutableSet<ActionHandlerFactory> =
                commandManager.getCommands().mapTo(LinkedHashSet()) { factory ->
                    DefaultHandlerFactory(factory.actionType) { ActionListener { factory.create().execute(it) } }
                }
        })
}
