/*
 * Records navigation and console breadcrumbs for a WebView showing cars shop pages and forwards
 * them to a wrapped ExceptionTracker. Each navigation tracking method first checks isEnable, which
 * matches the uri given at construction against carsRegex. It then builds an attribute map with a
 * UTC timestamp and passes it through trackBreadcrumb, which logs the map as JSON before
 * delegating. Page load events use loaderUrlRegex to tell the inline base64 loader document apart
 * from real content, so the loader is reported as its own event.
 */
package com.ixnerex.whitelabel.commons.webkit.carsCustomTracking

import android.net.Uri
import android.util.Log
import android.webkit.ConsoleMessage

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Instrumented
class CarsCustomTracking(
    private val uri: Uri?,
    private val exceptionTracker: ExceptionTracker
) : ExceptionTracker {

    /**
     * Created on the first breadcrumb and used only to render attributes for the debug log.
     */
    private val gson: Gson by lazy { Gson() }

    //@STARTTRACKING Methods
    fun startLoadContent(url: String?) {
        if (!isEnable()) return

        // A null url is treated as empty, which never matches, so it is still tracked; only the
        // inline base64 HTML loader is skipped.
        if (loaderUrlRegex.matches(url ?: ""))
            return

        val attributesMap = mapOf(
            "referrer" to "cars",
            "message" to "startLoadContent",
            "url" to url,
            "trackTimestamp" to getCurrentTimestamp()
        )

        trackBreadcrumb(TAG, attributesMap)
    }

    fun loadingHtmlStart() {
        if (!isEnable()) return

        val attributesMap = mapOf(
            "referrer" to "cars",
            "message" to "loadingHtmlStart",
            "trackTimestamp" to getCurrentTimestamp()
        )

        trackBreadcrumb(TAG, attributesMap)
    }

    fun loadContentFinished(url: String?) {
        if (!isEnable()) return

        if (loaderUrlRegex.matches(url ?: ""))
            return

        val attributesMap = mapOf(
            "referrer" to "cars",
            "message" to "loadContentFinished",
            "url" to url,
            "trackTimestamp" to getCurrentTimestamp()
        )

        trackBreadcrumb(TAG, attributesMap)
    }

    fun beforeStartLoadContent(url: String?) {
        if (!isEnable()) return

        val attributesMap = mapOf(
            "referrer" to "cars",
            "message" to "beforeStartLoadContent",
            "url" to url,
            "trackTimestamp" to getCurrentTimestamp()
        )

        trackBreadcrumb(TAG, attributesMap)
    }

    fun loadingHtmlFinished(url: String?) {
        if (!isEnable()) return

        // This check is the inverse of the content checks: the event is recorded only for the
        // base64 data HTML document, the loader page itself.
        if (!loaderUrlRegex.matches(url ?: ""))
            return

        val attributesMap = mapOf(
            "referrer" to "cars",
            "message" to "loadingHtmlFinished",
            "trackTimestamp" to getCurrentTimestamp()
        )

        trackBreadcrumb(TAG, attributesMap)
    }

    fun carsWebviewCrash() {
        if (!isEnable()) return

        val attributesMap = mapOf(
            "referrer" to "cars",
            "message" to "onRenderProcessGone",
            "trackTimestamp" to getCurrentTimestamp()
        )

        trackBreadcrumb(TAG, attributesMap)
    }

    /**
     * Not gated by isEnable, so console output from any page is tracked as long as its text
     * contains CARS_LOG_IDENTIFIER, matched case-sensitively.
     */
    fun logCarsConsoleLog(message: ConsoleMessage) {
        val log = message.message()

        if (!log.contains(CARS_LOG_IDENTIFIER, ignoreCase = false)) return

        val attributesMap = mapOf(
            "type" to "logCarsConsoleLog",
            "log" to log,
            "message" to message.message(),
            "lineNumber" to message.lineNumber(),
            "sourceId" to message.sourceId(),
            "trackTimestamp" to getCurrentTimestamp()
        )

        trackBreadcrumb(TAG, attributesMap)
    }
    //@ENDTRACKING

    //@STARTTRACKING Helpers
    private fun getCurrentTimestamp(): String = dateFormatter.format(Date())

    /**
     * False when uri is null or is not an https URL whose path begins with /cars/shop/ directly
     * after the host; a URL with /cars/shop/ deeper in the path does not match.
     */
    private fun isEnable(): Boolean = uri?.toString()?.matches(carsRegex) ?: false
    //@ENDTRACKING

    override fun trackException(
        exception: Exception,
        caller: String?,
        message: String?,
        attributes: Map<String, Any?>?
    ) {
        Log.d(TAG, "trackException :: Method Not yet implemented")
    }

    // Logs the breadcrumb locally before forwarding it to the wrapped tracker
    override fun trackBreadcrumb(name: String, attributes: Map<String, Any?>?) {
        // Attributes are serialized only for this log line; the same map is passed on unchanged to
        // the wrapped tracker.
        Log.d(TAG, "name :: $name \n attributes :: ${gson.toJson(attributes)}")
        exceptionTracker.trackBreadcrumb(name, attributes)
    }

    companion object {
        //@STARTTRACKING Vars
        private const val CARS_LOG_IDENTIFIER = "tracking-cars-stamp"

        /**
         * Matches inline documents of the form data:text/html;charset=utf-8;base64, followed by
         * any payload.
         */
        private val loaderUrlRegex = Regex("^data:text/html;charset[\\u003d=]utf-8;base64,.*$")

        private val carsRegex = Regex("^https://[^/]+(/cars/shop/)(.*)$")

        private const val TAG = "CarsCustomTracking"

        /**
         * UTC with milliseconds and a literal Z suffix, so breadcrumbs share one timestamp format
         * regardless of the device time zone.
         */
        private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        //@ENDTRACKING
    }
}
