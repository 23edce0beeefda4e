/*
 * Turns a JSON result carrying event_name and payload into a DOM CustomEvent dispatched inside the
 * WebView. handleResult builds a JavaScript snippet from the JSON, posts its evaluation to the
 * view's message queue, and records a breadcrumb once the script has run. The nested Factory
 * answers to the "emit_event" type and wraps each parsed object in a new handler. Errors from
 * reading the JSON or posting are tracked and logged, not thrown.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers

import android.webkit.WebView
import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers.BottomSheetJsInterfaceConstants.TAG
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
class EmitEventResultHandler(
    private val jsonObject: JsonObject,
    private val exceptionTracker: ExceptionTracker
) : ResultActionHandler {

    override fun handleResult(webview: WebView) {
        try {
            exceptionTracker.trackBreadcrumb(TAG, mapOf("message" to "EmitEventResultHandler :: Se obtuvo el resultado: $jsonObject"))
            // A missing key, or a payload that is not a JSON object, throws here and ends in the
            // catch below, so nothing is posted.
            val eventName = jsonObject.get("event_name").asString
            val payload = jsonObject.get("payload").asJsonObject.toString()
            // Serializing through JsonPrimitive gives a quoted, escaped string literal, so an
            // event name like a"b becomes "a\"b" inside the script.
            val eventNameLiteral = JsonPrimitive(eventName).toString()


            // The payload object becomes the CustomEvent init dictionary, so a payload of
            // {"detail":{"x":1}} reaches listeners as event.detail.
            val codeEventResponse = """
                var event = new CustomEvent($eventNameLiteral, $payload);
                document.dispatchEvent(event);                                   
            """


            val runnable = Runnable {
                webview.evaluateJavascript(codeEventResponse) {
                    exceptionTracker.trackBreadcrumb(TAG,
                        mapOf(
                            "event_name" to jsonObject.get("event_name").asString,
                            "payload" to jsonObject.get("payload").toString(),
                            "url" to webview.url,
                            "message" to "Se emitió el evento :: new CustomEvent('$eventName', 'payload')"
                        )
                    )
                }
            }


            // evaluateJavascript must run on the UI thread, and posting lets handleResult be
            // called from any thread. Errors raised later inside the runnable are not caught here.
            webview.post(runnable)

        } catch (e: Exception) {
            exceptionTracker.trackException(e, EmitEventResultHandler::class.simpleName)
            LogInstrumentation.e(TAG, "EmitEventResultHandler :: Error al manejar el resultado: ${e.message} , \n $jsonObject")
        }
    }

    @Instrumented
    class Factory(
        private val exceptionTracker: ExceptionTracker
    ) : ResultActionHandlerFactory {

        override fun getType() = "emit_event"

        override fun createResultHandler(jsonObject: JsonObject): ResultActionHandler {
            LogInstrumentation.d(TAG, "Creando Objeto del tipo : EmitEventResultHandler()")
            exceptionTracker.trackBreadcrumb(TAG,
                mapOf("message" to "Creando Objeto del tipo : EmitEventResultHandler()"))
            return EmitEventResultHandler(jsonObject, exceptionTracker)
        }
    }
}
