/*
 * Builds a search URL from the page's host and the path in the "url" parameter, and resolves it to
 * a view intent. If an intent is found, the URLs are logged as a breadcrumb and the activity is
 * started through the navigator. Nothing happens when pageUri or parameters are null, or when no
 * intent is found.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import app.core2.BaseApplication
import android.content.Context
import android.net.Uri
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.domain.Navigator
import org.json.JSONException
import org.json.JSONObject
import app.util4.UtilBase

/**
 * JavascriptCommand to listen to the searchbox loaded events dispatched with the url info.
 */
class SearchApiBoxJavascriptCommand(private val context: Context, private val pageUri: Uri?, private val navigator: Navigator = BaseApplication.instance.settings.intentHelper) : JavascriptCommand {

    @Throws(JSONException::class)
    override fun execute(name: String, parameters: JSONObject?) {
        pageUri?.let {
            val searchUrl = Uri.parse("$SCHEME_HTTPS${it.host}${(parameters ?: return).get(EVENT_SEARCH_URL)}")
            val findUrlOnItents = UtilBase.createViewIntent(context, searchUrl, navigator)
            // A null intent means nothing is logged and nothing is opened.
            if (findUrlOnItents != null) {
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, mapOf(
                        EVENT_URL to it,
                        SEARCH_URL to searchUrl
                ))
                navigator.safeStartActivity(context, findUrlOnItents)
            }
        }
    }

    companion object {
        private const val BREADCRUMB_NAME = "SHIFU"
        private const val SCHEME_HTTPS = "https://"
        private const val EVENT_URL = "eventUrl"
        private const val SEARCH_URL = "searchUrl"
        private const val EVENT_SEARCH_URL = "url"
    }
}
