/*
 * Function objects that turn a url or a header map entry into an escaped JavaScript snippet: a
 * quoted string literal, an assignment into init.headers, or a setRequestHeader call on the
 * current XHR. Each casts its Any argument, so a value of another type throws ClassCastException.
 */
package app.debug.webview

import app.debug.webview.DebugWebViewRequestInterceptor.Companion.escapeJs

internal sealed class JsHeaderMapper(
    protected val interceptor: DebugWebViewRequestInterceptor,
) : (Any) -> String {
    class UrlMapper(interceptor: DebugWebViewRequestInterceptor) : JsHeaderMapper(interceptor) {
        override fun invoke(value: Any): String = "\"${(value as String).escapeJs()}\""
    }

    class InitHeadersMapper(interceptor: DebugWebViewRequestInterceptor) : JsHeaderMapper(interceptor) {
        override fun invoke(header: Any): String {
            // Example: an entry a to b yields init.headers["a"] = "b";
            val (name, value) = header as Map.Entry<String, String>
            return "init.headers[\"${(name).escapeJs()}\"] = \"${(value).escapeJs()}\";"
        }
    }

    class XhrHeadersMapper(interceptor: DebugWebViewRequestInterceptor) : JsHeaderMapper(interceptor) {
        override fun invoke(header: Any): String {
            val (name, value) = header as Map.Entry<String, String>
            return "this.setRequestHeader(\"${(name).escapeJs()}\", \"${(value).escapeJs()}\");"
        }
    }
}
