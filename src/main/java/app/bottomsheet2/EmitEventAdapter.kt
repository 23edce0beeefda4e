/*
 * Turns a JSON message from the web page into an event string by adding a "type" field. Each call
 * is recorded as a breadcrumb and a debug log first. Parse failures are tracked and logged instead
 * of thrown.
 */
package app.bottomsheet2

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import tracking.provider.LazyExceptionTracker

object EmitEventAdapter {
    private val tracker = LazyExceptionTracker()

    fun adaptEvent(jsonMessage: String, eventType: String): String {
        tracker.trackBreadcrumb(
            "BottomSheetJsInterface",
            mapOf("message" to ("EmitEventAdapter :: Evento capturado :: " + eventType))
        )

        LogInstrumentation.d("BottomSheetJsInterface", "EmitEventAdapter :: Evento capturado :: " + jsonMessage)

        try {
            // For example, '{"id":7}' with "emit_event" becomes '{"id":7,"type":"emit_event"}'. An
            // existing "type" key is overwritten.
            val jsonObject = GsonInstrumentation.fromJson(Gson(), jsonMessage, JsonObject::class.java)
            // JSON that is not an object throws here or during parsing and ends up in the catch
            // below.
            jsonObject.addProperty("type", eventType)
            return jsonObject.toString()
        } catch (e: Exception) {
            // The exception is tagged with the bridge's class name, and both the event type and
            // the raw message are attached.
            tracker.trackException(
                e, BottomSheetJsBridge::class.simpleName,
                "EmitEventAdapter :: Exception al manejar el resultado",
                mapOf<String, Any?>(
                    "eventType" to eventType,
                    "jsonMessage" to jsonMessage
                )
            )
            LogInstrumentation.e("BottomSheetJsInterface", "EmitEventAdapter :: Exception al manejar el resultado: " + e.message + " ")
            // Callers get an empty string instead of an exception and must handle it themselves.
            return ""
        }
    }
}
