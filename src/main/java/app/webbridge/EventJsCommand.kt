/*
 * Runs a web page's onTrack call in one of two modes, chosen by the constructor used. The
 * no-argument constructor forwards tracker events and reports malformed ones to the exception
 * tracker. The Context constructor leaves a breadcrumb and opens the app review screen. Both take
 * their tracker from the application settings, so BaseApplication.instance must be ready before
 * either is built.
 */
package app.webbridge

import app.core2.BaseApplication

import android.content.Context
import android.webkit.WebView
import app.callbacks.WebTrackerEvents
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity
import logging.PrefixLogger
import com.ixnerex.whitelabel.commons.webkit.customEvent.toStringMap
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import org.json.JSONObject
import web.bridge.WebCommand

// With the WebTrackerEvents payload this forwards tracker events; with a Context payload it opens the app review screen
class EventJsCommand private constructor(val payload: Any, val exceptionTracker: ExceptionTracker) : WebCommand() {

    constructor(context: Context) : this(context, BaseApplication.instance.getSettings().exceptionTracker)

    constructor() : this(WebTrackerEvents, BaseApplication.instance.getSettings().exceptionTracker)

    override fun onTrack(eventName: String?, parameters: JSONObject?, webView: WebView?) {
        // The constructor's payload type decides the branch. Any payload that is not a
        // WebTrackerEvents is treated as a Context.
        when (payload) {
            is WebTrackerEvents -> {
                LogInstrumentation.d("TrackerEventJsCommand", "TRACK :::: $eventName, parameters :: $parameters")
                // For parameters {"topic":"t","eventAttributes":{...}}, trackEvent gets "t" and
                // the attributes as a string map. A missing key makes the JSON getters throw, and
                // that is caught below.
                try {
                    val topic = parameters?.getString("topic")
                    val eventAttributes = parameters?.getJSONObject("eventAttributes")
                    // The explicit throw covers null parameters, which make both values null, so
                    // that case is reported the same way as a missing key.
                    if (topic == null || eventAttributes == null) {
                        throw Exception("Invalid parameters ::: $parameters")
                    }
                    payload.trackEvent(topic, eventAttributes.toStringMap())
                } catch (e: Exception) {
                    // parameters.toString() yields "null" when parameters is null, so building the
                    // map cannot throw.
                    val attributeMap = mapOf(
                        "eventName" to eventName,
                        "parameters" to parameters.toString()
                    )
                    exceptionTracker.trackException(e, EventJsCommand::class.simpleName, "Exception in TrackerEventJsCommand", attributeMap)
                    PrefixLogger.logWithPrefix("EXCEPTION :::: ", e.message, "TrackerEventJsCommand")
                }
            }
            else -> {
                // The breadcrumb is recorded before the activity launch, so it is logged even if
                // the launch fails.
                exceptionTracker.trackBreadcrumb("Thanks js event received", mapOf("event" to eventName))
                (payload as Context).startActivity(AppReviewTransparentActivity.getIntent(payload))
            }
        }
    }

}
