package com.ixnerex.whitelabel.uicommon.actions.actions.track

import app.tracking2.TrackCommand
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

/**
 * "track" actions: the link is a tracking uri (category, action, topic and extra query values),
 * sent through the app's track command.
 */
class TrackCommandFactory : CommandFactory {
    override val actionType: String = "track"

    override fun create(): Command = object : Command {
        private val trackCommand = TrackCommand()

        override fun execute(action: Action) = trackCommand.onAction(action)
    }
}
