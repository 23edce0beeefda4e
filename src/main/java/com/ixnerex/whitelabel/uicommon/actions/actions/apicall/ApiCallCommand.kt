/*
 * Runs API calls named by an action's link in the background. Resolvers are registered in a shared
 * companion set before any command runs. execute splits the link on "-" and picks the first
 * resolver that accepts the first segment. It then launches that resolver's resolveApiCall with
 * all segments on the injected scope. Response resolvers are collected in an internal list that
 * this file fills but never reads.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApiCallCommand(private val externalScope: CoroutineScope) : Command {

    companion object {
        /**
         * This set is shared by every instance and keeps insertion order, so the earliest
         * registered resolver that accepts a prefix wins; re-adding an equal resolver has no
         * effect.
         */
        private val apiCallResolverList: MutableSet<ApiCallResolver> = mutableSetOf()
        /**
         * Unlike the resolver set, this list keeps duplicates, so the same response resolver added
         * twice appears twice.
         */
        internal val apiCallResponseResolverList: MutableList<ApiCallResponseResolver> = mutableListOf()

        fun addApiCallResolver(resolver: ApiCallResolver) {
            apiCallResolverList.add(resolver)
        }

        fun addApiCallResponseResolver(resolver: ApiCallResponseResolver) {
            apiCallResponseResolverList.add(resolver)
        }
    }

    override fun execute(action: Action) {
        action.link?.split("-")?.also { actionSegments ->
            // A link without a "-" separator carries no API call to resolve
            if (actionSegments.first() == actionSegments.last()) return

            apiCallResolverList.firstOrNull { apiCallResolver ->
                apiCallResolver.canResolver(actionSegments.first())
            }?.apply {
                // The call runs on externalScope, so execute returns at once; a null link or no
                // matching resolver launches nothing.
                externalScope.launch {
                    resolveApiCall(actionSegments)
                }
            }
        }
    }
}
