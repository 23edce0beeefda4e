package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Runs one action of the type its factory is registered for.
 */
interface Command {
    fun execute(action: Action)
}
