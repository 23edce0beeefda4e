/*
 * Maps actions to commands by actionType. It starts with four built-in factories, and callers can
 * add more. getCommand returns a fresh command from the first factory whose actionType matches, or
 * null if none does.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.trigger.TriggerCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

open class BaseCommandManager(
    context: Context
) : CommandManager {
    /**
     * The first match wins in insertion order, so a factory added later under an actionType
     * already listed here is never chosen.
     */
    private val commandList: MutableSet<CommandFactory> = mutableSetOf(
        NavigateCommandFactory(context),
        TrackCommandFactory(),
        ClipboardCommandFactory(context),
        TriggerCommandFactory()
    )

    override fun addCommandFactories(commands: Set<CommandFactory>) {
        commandList.addAll(commands)
    }

    override fun addCommandFactory(command: CommandFactory){
        commandList.add(command)
    }

    override fun getCommand(action: Action): Command? =
        commandList.firstOrNull {
            it.actionType == action.actionType
        }?.create()

    /**
     * The live mutable set is returned under a read-only type, so later additions show through it.
     */
    override fun getCommands(): Set<CommandFactory> = commandList
}
