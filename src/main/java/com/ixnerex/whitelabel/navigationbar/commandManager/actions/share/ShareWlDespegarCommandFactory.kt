/*
 * Hands each created ShareWlDespegarCommand the same share callback and registers it under the
 * SHARE action type.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager.actions.share

import actions.core.ActionExecutor
import actions.core.ActionFactory

class ShareWlDespegarCommandFactory(
    private val share: () -> Unit
) : ActionFactory {
    override fun create(): ActionExecutor {
        return ShareWlDespegarCommand(share)
    }

    override fun getActionType(): String = "SHARE"
}
