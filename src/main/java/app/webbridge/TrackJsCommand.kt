/*
 * Turns a web page's onTrack parameters into an Action with Gson, through the New Relic wrapper,
 * and passes it to the dispatcher. Any exception from parsing or dispatching is reported with the
 * event name and raw parameters. It is never rethrown.
 */
package app.webbridge

import app.core2.BaseApplication

import android.webkit.WebView
import app.analytics.NewRelicExceptionTracker
import actions.ActionDispatcher
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import org.json.JSONObject
import web.bridge.WebCommand
import app.tracking.TrackerLogger

class TrackJsCommand(val invoker: ActionDispatcher) : WebCommand() {

    val gson = Gson()

    /**
     * Read from the application settings at construction, so BaseApplication.instance must be
     * ready first.
     */
    val exceptionTracker: NewRelicExceptionTracker = BaseApplication.instance.getSettings().exceptionTracker

    override fun onTrack(eventName: String?, parameters: JSONObject?, webView: WebView?) {
        TrackerLogger.log("TRACK :::: $eventName, parameters :: $parameters")
        try {
            // The whole parameters object is the Action JSON, with no wrapping key.
            val dto: Action = GsonInstrumentation.fromJson(gson, parameters.toString(), Action::class.java)
            invoker.dispatch(dto)
        } catch (e: Exception) {
            exceptionTracker.trackException(e, TrackJsCommand::class.simpleName, attributes = mapOf("eventName" to eventName, "Parameters" to parameters))
        }
    }
}
