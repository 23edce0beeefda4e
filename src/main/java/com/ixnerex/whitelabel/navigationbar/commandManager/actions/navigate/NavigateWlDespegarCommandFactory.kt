/*
 * Builds a fresh NavigateWlDespegarCommand on each create call, sharing the one navigate callback,
 * and registers it under the NAVIGATE action type.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager.actions.navigate

import actions.core.ActionExecutor
import actions.core.ActionFactory

class NavigateWlDespegarCommandFactory (
    private val navigate : (String) -> Unit
) : ActionFactory {
    override fun create(): ActionExecutor {
        return NavigateWlDespegarCommand(navigate)
    }

    override fun getActionType(): String = "NAVIGATE"
}
