/*
 * Registers the four navigation bar commands by building one factory per action type from the
 * caller's WebView and callbacks. The share callback defaults to a no-op, so leaving it out makes
 * SHARE actions do nothing. The track factory uses its own default tracker.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager

import android.webkit.WebView
import actions.core.ActionCommandRegistry
import actions.core.ActionFactory
import com.ixnerex.whitelabel.navigationbar.commandManager.actions.navigate.NavigateWlDespegarCommandFactory
import com.ixnerex.whitelabel.navigationbar.commandManager.actions.scriptjs.ScriptJsWlDespegarCommandFactory
import com.ixnerex.whitelabel.navigationbar.commandManager.actions.share.ShareWlDespegarCommandFactory
import com.ixnerex.whitelabel.navigationbar.commandManager.actions.track.TrackWlDespegarCommandFactory

class NavigationBarCommandManager(
    webView: WebView,
    share: () -> Unit = {},
    navigate: (String) -> Unit
) : ActionCommandRegistry() {
    private val commandList: MutableSet<ActionFactory> = mutableSetOf(
        TrackWlDespegarCommandFactory(),
        ShareWlDespegarCommandFactory(share),
        ScriptJsWlDespegarCommandFactory(webView),
        NavigateWlDespegarCommandFactory(navigate)
    )

    // Returns the same mutable set on every call, so any change made to it is seen by later
    // callers.
    override fun getCommandList() = commandList
}
