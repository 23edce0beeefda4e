/*
 * Opens the destination named by an action's link. A shared, insertion-ordered set of deep-link
 * handlers starts with two defaults and can be extended or replaced by navigation id. Each handler
 * is asked in turn, and the first that accepts the context and link does the navigation. Otherwise
 * the link is parsed as a Uri and the intent built by the navigator is started. A null context
 * makes execute do nothing.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate

import android.content.Context
import android.net.Uri
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import co.DeepLinkHandler
import co.LogoutNavigation
import co.TelephoneNavigation
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command

class NavigateCommand(private val context: Context?) : Command {

    /**
     * Read at construction, so BaseApplication.instance must already be set when the command
     * is created.
     */
    private val navigator: Navigator = BaseApplication.instance.settings.intentHelper

    companion object {
        /**
         * Shared by every NavigateCommand instance; iteration order decides which handler gets
         * first refusal on a link.
         */
        private val resolverList = mutableSetOf<DeepLinkHandler>(
            LogoutNavigation,
            TelephoneNavigation
        )
        fun addNavigationResolver(resolver: DeepLinkHandler) {
            // Replaces any resolver registered under the same navigation id
            resolverList.removeIf {
                it.navigationId == resolver.navigationId
            }
            // The new handler goes to the end of the order, so replacing LogoutNavigation makes it
            // checked after TelephoneNavigation.
            resolverList.add(resolver)
        }
    }

    override fun execute(action: Action) {
        navigate(action)
    }

    private fun navigate(navigateAction: Action) {
        context?.also { context ->
            resolverList.firstOrNull { resolver ->
                resolver.canNavigate(context, navigateAction.link)
            }?.apply {
                navigate(context, navigateAction.link)
            } ?: run {
                // This is the fallback, used only when no registered handler accepts the link.
                context.startActivity(
                    navigator.getIntent(
                        context = context,
                        uri = Uri.parse(navigateAction.link)
                    )
                )
            }
        }
    }
}
