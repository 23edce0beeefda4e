package app.debug.webview

/**
 * The app-wide debug web tools that web view clients consult: the sandbox settings and the
 * interceptor that injects the debug headers. The Application sets [current] at start.
 */
internal class DebugWebTools {
    val debugConfig = DebugHeaderStore()
    val interceptor = DebugWebViewRequestInterceptor()

    companion object {
        var current: DebugWebTools? = null
    }
}
