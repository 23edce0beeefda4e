package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard

import android.content.Context
import app.clipboard.ClipboardActionHandler
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

/**
 * "clipboard" actions: copies the link (or the upa id for "upaId") with the app's clipboard handler.
 */
class ClipboardCommandFactory(private val context: Context?) : CommandFactory {
    override val actionType: String = "clipboard"

    override fun create(): Command = object : Command {
        private val handler = ClipboardActionHandler().also { it.context = context }

        override fun execute(action: Action) = handler.onAction(action)
    }
}
