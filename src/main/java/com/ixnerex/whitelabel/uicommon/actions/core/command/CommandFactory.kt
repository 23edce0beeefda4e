package com.ixnerex.whitelabel.uicommon.actions.core.command

/**
 * Creates the command for actions whose type equals [actionType].
 */
interface CommandFactory {
    val actionType: String

    fun create(): Command
}
