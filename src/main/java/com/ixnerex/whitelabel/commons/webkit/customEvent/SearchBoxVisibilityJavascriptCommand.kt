/*
 * Reads the "isOpen" flag from a page's JavaScript command and passes it to the search box
 * callback, so the page can report whether its search box is open.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import org.json.JSONObject
import app.search2.SearchBoxCallback

internal class SearchBoxVisibilityJavascriptCommand(
        private val searchBoxWebViewVisibilityListener: SearchBoxCallback,
        private val toolbar: WlToolbar
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        // Null parameters fall back to false, and optBoolean also gives false when the "isOpen"
        // key is absent.
        val isSearchBoxOpen: Boolean = parameters?.optBoolean(IS_OPEN) ?: false
        searchBoxWebViewVisibilityListener.setOpenSearchBox(isSearchBoxOpen)
    }

    companion object {

        private const val IS_OPEN = "isOpen"

    }

}
