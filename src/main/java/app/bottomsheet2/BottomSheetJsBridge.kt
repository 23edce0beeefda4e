/*
 * Exposes three methods to JavaScript in a WebView. emitEventInParent and popBackParent tag a JSON
 * message with an event type through EmitEventAdapter and pass the resulting string to
 * onEmitEvent. dismissView hands onDismiss to the main thread.
 */
package app.bottomsheet2

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.bottomsheet.BottomSheetAction
import app.bottomsheet.BottomSheetCallback
import com.google.gson.JsonObject

internal class BottomSheetJsBridge(
    private val onEmitEvent: BottomSheetCallback,
    private val onDismiss: BottomSheetAction,
) {

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun emitEventInParent(
        jsonMessage: String,
    ) {
        val event = EmitEventAdapter.adaptEvent(jsonMessage, "emit_event")
        // This runs on the WebView's JavaScript bridge thread, not the main thread, so onEmitEvent
        // must not touch views directly.
        onEmitEvent(event)
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun dismissView() {
        // Bridge calls arrive off the UI thread, so the dismissal is posted to the main looper.
        Handler(Looper.getMainLooper()).post { onDismiss() }
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun popBackParent() {
        // An empty JSON object is adapted, so the event string is just {"type":"pop_back_parent"}.
        val event = EmitEventAdapter.adaptEvent(JsonObject().toString(), "pop_back_parent")
        onEmitEvent(event)
    }
}
