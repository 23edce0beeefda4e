package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.content.Context
import app.view.ViewUtils
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import app.core2.BaseApplication
import org.json.JSONObject

class ThanksJavascriptCommand(
        private val context: Context,
        private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker
) : JavascriptCommand {

    /**
     * Parameters are ignored. Every call starts the intent from ViewUtils.createReviewIntent with
     * the given context.
     */
    override fun execute(name: String, parameters: JSONObject?) {
        exceptionTracker.trackBreadcrumb("Thanks js event received", mapOf("event" to name))
        context.startActivity(ViewUtils.createReviewIntent(context))
    }

}
