/*
 * Routes named events with optional JSON parameters to command objects: dispatcherEvent looks up
 * the name and runs its command. Two commands are registered at construction, and registerEvent
 * can add or replace entries later.
 */
package com.ixnerex.webkit.javascript

import android.content.Context
import android.util.Log

import com.ixnerex.webkit.location.LocationPermissionLifecycleObserver

import org.json.JSONException
import org.json.JSONObject

class EventJavascriptDispatcher(
    context: Context,
    locationPermissionLifecycleObserver: LocationPermissionLifecycleObserver
) {
    private val WEBVIEW_TRIGGER = "webview.trigger"
    private val LOCATION = "location"
    private val eventJavascriptCommand = mutableMapOf<String, JavascriptCommand>().apply {
        val webviewTriggerJavascriptCommand = WebViewTriggerJavascriptCommand()
        val locationJavascriptCommand = LocationJavascriptCommand(
            context,
            locationPermissionLifecycleObserver
        )
        putAll(
            mapOf(
                WEBVIEW_TRIGGER to webviewTriggerJavascriptCommand,
                LOCATION to locationJavascriptCommand,
            )
        )
    }

    @Throws(JSONException::class)
    fun dispatcherEvent(event: String, parameters: JSONObject?) {
        Log.w("EventJavascript", "event: $event, parameters: $parameters")
        // Unknown names are ignored after logging; the name is passed on so one command could
        // serve several events.
        eventJavascriptCommand[event]?.execute(event, parameters)
    }

    fun registerEvent(event: String, javascriptCommand: JavascriptCommand) {
        // Overwrites any command already mapped to this name, built-in ones included.
        eventJavascriptCommand[event] = javascriptCommand
    }
}
