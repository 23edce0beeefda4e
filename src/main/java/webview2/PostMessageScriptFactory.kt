/*
 * Builds JavaScript that listens for one named document event and posts its type and detail, as
 * JSON, to PostMessageListenerWebInterface.
 */
package webview2

object PostMessageScriptFactory : (String) -> String {
    override fun invoke(eventName: String): String = "document.addEventListener('$eventName', function(event) { " +
            "var message = {" +
            "   name: event.type," +
            "   parameters: event.detail" +
            "};" +
            "PostMessageListenerWebInterface.postMessage(JSON.stringify(message));" +
            "});"
}
