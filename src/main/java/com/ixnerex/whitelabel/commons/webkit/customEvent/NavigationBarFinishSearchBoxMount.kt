package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.webkit.javascript.JavascriptCommand
import org.json.JSONObject

/**
 * Javascript command to listen to event coming from the search box being drawn on the navigation bar.
 */
class NavigationBarFinishSearchBoxMount(private val navigationBarEventCallback: () -> Unit) : JavascriptCommand {
    /**
     * The event name and parameters are ignored; any call only signals that the search box
     * finished mounting.
     */
    override fun execute(name: String, parameters: JSONObject?) {
        navigationBarEventCallback.invoke()
    }
}
