/*
 * Makes a new NavigateCommand on every create call, passing along the possibly null context it was
 * built with.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class NavigateCommandFactory(private val context: Context?) : CommandFactory {
    /**
     * BaseCommandManager compares this value with Action.actionType to pick this factory.
     */
    override val actionType: String = "navigate"

    override fun create(): Command = NavigateCommand(context)
}
