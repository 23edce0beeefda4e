/*
 * Exposes a JavaScript-callable bridge that turns JSON events sent from web content into
 * breadcrumbs on the injected ExceptionTracker. logNativeEvent parses the string into
 * CustomJsTrack and copies its four fields under fixed keys into one WEBVIEWTRACKS breadcrumb. Any
 * exception while parsing or forwarding is reported through trackException with the raw JSON
 * attached.
 */
package com.ixnerex.whitelabel.commons.webkit.carsCustomTracking

import android.util.Log
import android.webkit.JavascriptInterface

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CustomTrackJavaScriptInterface(private val exceptionTracker: ExceptionTracker) {
    @JavascriptInterface
    fun logNativeEvent(jsonMessage: String) {
        try {
            // Gson returns null for empty input, so reading referrer then throws and lands in the
            // catch; malformed JSON throws directly.
            val customJsTrack = Gson().fromJson(jsonMessage, CustomJsTrack::class.java)
            exceptionTracker.trackBreadcrumb(
                WEB_VIEW_TRACKS, mapOf(
                    REFERRER_KEY to customJsTrack.referrer,
                    MESSAGE_KEY to customJsTrack.message,
                    TIME_STAMP_KEY to customJsTrack.timestamp,
                    ATTRIBUTES_KEY to customJsTrack.attributes
                )
            )
        } catch (e: Exception) {
            exceptionTracker.trackException(
                exception = e,
                caller = CustomTrackJavaScriptInterface::class.simpleName,
                message = "Exception in CustomTrackJavaScriptInterface",
                attributes = mapOf("jsonMessage" to jsonMessage)
            )

            Log.e(INTERFACE_NAME, "EXCEPTION :::: " + e.message)
        }
    }

    companion object {
        const val INTERFACE_NAME = "CustomTrackJavaScriptInterface"

        private const val WEB_VIEW_TRACKS = "WEBVIEWTRACKS"
        private const val REFERRER_KEY = "referrer"
        private const val MESSAGE_KEY = "message"
        /**
         * Stored as trackTimestamp, the same key CarsCustomTracking uses, although the incoming
         * JSON field is named timestamp.
         */
        private const val TIME_STAMP_KEY = "trackTimestamp"
        private const val ATTRIBUTES_KEY = "attributes"
    }
}
