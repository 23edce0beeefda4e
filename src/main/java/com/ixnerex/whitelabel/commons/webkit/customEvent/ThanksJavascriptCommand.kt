/*
 * Opens the app review screen when a page sends its thanks event, after leaving a breadcrumb with
 * the event name.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.content.Context
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import app.core2.BaseApplication
import org.json.JSONObject

class ThanksJavascriptCommand(
        private val context: Context,
        private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker
) : JavascriptCommand {

    /**
     * Parameters are ignored. Every call opens the app review screen with the given context.
     */
    override fun execute(name: String, parameters: JSONObject?) {
        // The breadcrumb is logged before startActivity, so it is recorded even if starting the
        // activity throws.
        exceptionTracker.trackBreadcrumb("Thanks js event received", mapOf("event" to name))
        context.startActivity(AppReviewTransparentActivity.getIntent(context))
    }

}
