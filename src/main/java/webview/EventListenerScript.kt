package webview

/**
 * Produces JavaScript that listens for the named DOM event and sends its type and detail as a JSON
 * string to the PostMessageListenerWebInterface bridge.
 */
object EventListenerScript : (String) -> String {
    override fun invoke(it: String): String {
        return """
                document.addEventListener('${it}', function(event) { 
                    var message = {
                        name: event.type,
                        parameters: event.detail
                    };
                    PostMessageListenerWebInterface.postMessage(JSON.stringify(message));
                });
            """
    }
}
