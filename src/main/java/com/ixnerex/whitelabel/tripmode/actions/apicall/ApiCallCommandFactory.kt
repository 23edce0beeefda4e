package com.ixnerex.whitelabel.tripmode.actions.apicall

import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import kotlinx.coroutines.CoroutineScope

/** Commands for "api_call" actions; each runs its api call in [externalScope] (the sheet's lifecycle scope). */
class ApiCallCommandFactory(private val externalScope: CoroutineScope) : CommandFactory {
    override val actionType: String = "api_call"

    override fun create(): Command = ApiCallCommand(externalScope)
}
