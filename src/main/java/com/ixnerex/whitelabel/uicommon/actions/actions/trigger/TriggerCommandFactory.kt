package com.ixnerex.whitelabel.uicommon.actions.actions.trigger

import app.core2.BaseApplication
import app.core2.Event
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

/**
 * "trigger" actions: posts the link as an event of the GENERAL topic on the app's event bus, where
 * the home's in-app campaign listener triggers the campaign keyed by that event name.
 */
class TriggerCommandFactory : CommandFactory {
    override val actionType: String = "trigger"

    override fun create(): Command = object : Command {
        override fun execute(action: Action) {
            val eventName = action.link?.takeIf { it.isNotBlank() } ?: return
            BaseApplication.instance.settings.eventBus.postUpdate(
                Event(topicName = "GENERAL", eventName = eventName)
            )
        }
    }
}
