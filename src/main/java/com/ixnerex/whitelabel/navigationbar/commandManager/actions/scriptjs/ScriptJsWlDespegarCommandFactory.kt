/*
 * Creates a new ScriptJsWlDespegarCommand bound to the same WebView on each create call,
 * registered under the SCRIPT_JS action type.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager.actions.scriptjs

import android.webkit.WebView
import actions.core.ActionExecutor
import actions.core.ActionFactory

class ScriptJsWlDespegarCommandFactory(
    private val webView: WebView
) : ActionFactory {
    override fun create(): ActionExecutor {
        return ScriptJsWlDespegarCommand(webView)
    }

    override fun getActionType(): String = "SCRIPT_JS"
}
