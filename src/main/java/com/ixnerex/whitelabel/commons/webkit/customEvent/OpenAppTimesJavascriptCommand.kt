/*
 * Reports app start timings to the page as an 'apptimes.complete' event. On the main thread it
 * builds a map from checkpoint name to milliseconds out of AppTimeTracker's durations, and sends
 * it with the installation id and the optional page view id. Only the first report, before
 * startReported is set, accumulates real times. Later reports fill in zeros, or only the
 * WebViewInit duration when the WebView can go back.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.google.gson.Gson
import com.newrelic.com.google.gson.JsonObject
import analytics.events.DeviceIdentity
import org.json.JSONObject
import app.tracking4.AppTimeTracker
import app.tracking4.Checkpoint

class OpenAppTimesJavascriptCommand(private val webview: WebView, private val pageViewId: String?, private val installationContext: DeviceIdentity = DeviceIdentity) : JavascriptCommand {
    override fun execute(name: String, parameters: JSONObject?) {
        // WebView methods such as canGoBack must be called on the UI thread.
        Handler(Looper.getMainLooper()).post {
            // Milliseconds accumulated over the checkpoints
            var time = 0.0
            val data = additionalData().toString()
            val canGoBack = webview.canGoBack()
            // The tracker stores each checkpoint's duration in seconds under its name.
            @Suppress("UNCHECKED_CAST")
            val durations = AppTimeTracker.durations as Map<String, Double>

            val accumulatedTimes = mutableMapOf<String, Int>()

            // Example on a first report with checkpoints lasting 0.5 s and 0.25 s in enum order:
            // the running total gives 500 and 750. A later report sends 0 for both, unless
            // canGoBack is true and one of them is WebViewInit, which then gets its own 500 or
            // 250.
            for (step in Checkpoint.values()) {
                if (AppTimeTracker.startReported && canGoBack) {
                    val millis: Double = if (step == Checkpoint.WebViewInit) {
                        (durations[step.name] ?: 0.0) * 1000
                    } else {
                        time
                    }
                    // toInt truncates fractions of a millisecond.
                    accumulatedTimes[step.name] = millis.toInt()
                } else if (AppTimeTracker.startReported && !canGoBack) {
                    accumulatedTimes[step.name] = time.toInt()
                } else if (!AppTimeTracker.startReported) {
                    time += (durations[step.name] ?: 0.0) * 1000
                    accumulatedTimes[step.name] = time.toInt()
                }
            }

            // Set after the loop, so only this first call accumulates. Every later call, from any
            // instance, takes the other branches.
            AppTimeTracker.startReported = true
            val times = Gson().toJson(accumulatedTimes)
            // Both values are JSON text inserted as quoted properties of the event detail.
            sendJSResponse("apptimes.complete",
                    """
                        "data": $data,
                        "times": $times
                     """, webview)
        }
    }

    /**
     * The installation id always goes under "uow", while "pageViewId" is added only when it is
     * non-null.
     */
    private fun additionalData(): JsonObject {
        val additionalData = JsonObject()
        additionalData.addProperty("uow", installationContext.getInstallationId())
        pageViewId?.let { additionalData.addProperty("pageViewId", pageViewId) }
        return additionalData
    }
}
