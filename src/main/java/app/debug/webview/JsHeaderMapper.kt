package app.debug.webview

/**
 * Each mapper turns one value into JavaScript source. Every name and value goes through escapeJs
 * before it is put inside a double-quoted literal.
 */
internal sealed class JsHeaderMapper(
    protected val interceptor: DebugWebViewRequestInterceptor,
) : (Any) -> String {
    class UrlMapper(interceptor: DebugWebViewRequestInterceptor) : JsHeaderMapper(interceptor) {
        /**
         * The value must be a String, or the cast fails.
         */
        override fun invoke(value: Any): String = "\"${interceptor.escapeJs(value as String)}\""
    }

    class InitHeadersMapper(interceptor: DebugWebViewRequestInterceptor) : JsHeaderMapper(interceptor) {
        override fun invoke(header: Any): String {
            // The input must be a Map.Entry of strings, or the cast fails.
            val (name, value) = header as Map.Entry<String, String>
            return "init.headers[\"${interceptor.escapeJs(name)}\"] = \"${interceptor.escapeJs(value)}\";"
        }
    }

    class XhrHeadersMapper(interceptor: DebugWebViewRequestInterceptor) : JsHeaderMapper(interceptor) {
        override fun invoke(header: Any): String {
            val (name, value) = header as Map.Entry<String, String>
            return "this.setRequestHeader(\"${interceptor.escapeJs(name)}\", \"${interceptor.escapeJs(value)}\");"
        }
    }
}
