package app.debug.webview

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

internal class DebugWebViewRequestInterceptor {

    private val debugHeaders = DebugHeaderStore()
    private val customHeaderNames: MutableSet<String> = CopyOnWriteArraySet()

    private val httpClient by lazy(OkHttpClientFactory.instance)
    private val externalDomainPattern by lazy { Regex(urlRegexProvider()) }
    private val scriptTemplate by lazy(script)

    /**
     * Intercepts a GET request and returns a modified response if eligible.
     *
     * @param view The WebView that initiated the request.
     * @param request The intercepted request.
     * @return A WebResourceResponse or null if the request is not eligible.
     */
    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {

        // Exit early if there are no debug headers to inject
        if (debugHeaders.debugHeaders.isEmpty()) {
            // With nothing to inject, returning null lets the WebView load the request itself.
            return null
        }

        // Determine the eligibility of this request for interception
        val url = request.url
        // URIs without a host, such as data: or about:, are left to the WebView.
        val domain = url.host ?: return null

        // Only hosts matching this pattern are refetched; all others pass through untouched.
        if (!externalDomainPattern.matches(domain)) {
            LogInstrumentation.d(TAG, "Skipping interception for external domain: $domain")
            return null
        }

        val isExcluded = url.isExcludedPath(excludedPatterns)
        // A null encoded path is treated as empty, which never matches the asset pattern.
        val isStaticResource = staticAssetPattern.matches(url.encodedPath ?: "")
        // WebResourceRequest exposes no request body, so only GET can be replayed faithfully here.
        val isEligibleGet = request.method == "GET" && !isExcluded && !isStaticResource

        if (!isEligibleGet) {
            return null
        }

        // Fetch the real response from the network.
        val urlString = request.url.toString()

        // Every failure returns null, so the WebView falls back to loading the URL on its own.
        try {
            LogInstrumentation.d(TAG, "Intercepting GET request: $urlString")
            val response = fetchResponse(urlString, request)
            // Convert the OkHttp response back to a WebResourceResponse, with potential HTML injection.
            return response.toWebResourceResponse(request)
        } catch (e: IllegalArgumentException) {
            LogInstrumentation.w(TAG, "Invalid request: $urlString", e)
            return null
        } catch (e: IOException) {
            LogInstrumentation.e(TAG, "Network error intercepting $urlString", e)
            return null
        } catch (e: Exception) {
            LogInstrumentation.e(TAG, "Unexpected error intercepting $urlString", e)
            return null
        }
    }

    /**
     * Fetches the response from the server for a given GET request, including all original headers
     * and cookies from the WebView.
     *
     * @param urlString The URL of the original request.
     * @param request The original WebResourceRequest to forward.
     * @return The OkHttp Response.
     */
    private fun fetchResponse(urlString: String, request: WebResourceRequest): Response {
        // Validate the URL
        try {
            // toHttpUrlOrNull returns null for anything but http or https URLs. The caller logs
            // the resulting IllegalArgumentException as a warning.
            if (urlString.toHttpUrlOrNull() == null) {
                throw IllegalArgumentException("Invalid URL: $urlString")
            }
        } catch (e: Exception) {
            LogInstrumentation.e(TAG, "Invalid URL format: $urlString", e)
            throw IllegalArgumentException("Invalid URL: $urlString", e)
        }

        val debugHeaders = debugHeaders.debugHeaders

        // Retrieve cookies from the main WebView's CookieManager for this URL
        val cookies = CookieManager.getInstance().getCookie(urlString)

        // Header order matters: builder.header replaces same-named values. Debug headers therefore
        // override original ones, and the CookieManager cookies override any Cookie header from
        // the request.
        val builder = Request.Builder()
            .url(urlString)
            .method(request.method, null) // Use the original method

        // Add original request headers from the WebResourceRequest
        request.requestHeaders?.forEach { (key, value) ->
            builder.header(key, value)
        }

        // Override/add debug headers
        debugHeaders.forEach { (key, value) ->
            builder.header(key, value)
        }

        // Add cookies to the request if they exist
        if (cookies != null) {
            // A blank cookie string is never sent as a Cookie header.
            val validCookies = if (cookies.isBlank()) null else cookies
            validCookies?.let {
                builder.header("Cookie", it)
            }
        }

        // This call blocks; shouldInterceptRequest is invoked off the UI thread.
        return httpClient.newCall(builder.build()).execute()
    }

    private fun okhttp3.Response.toWebResourceResponse(request: WebResourceRequest): WebResourceResponse? {
        val url = this.request.url

        // Non-2xx responses are closed and return null, so the WebView issues the request itself.
        if (!isSuccessful) {
            LogInstrumentation.d(
                TAG,
                "Failed ${request.method} request at ${request.url} with error " +
                    "${this.code}: ${this.message}"
            )
            close()
            return null
        }

        // this.request is the final request after redirects, so a redirect to an excluded path is
        // also handed back.
        if (Uri.parse(url.toString()).isExcludedPath(excludedPatterns)) {
            LogInstrumentation.d(TAG, "Url not intercepted (excluded): $url")
            close()
            return null
        }

        // Get body's content type, e.g. "text/html"
        val mimeType = this.body?.contentType()?.let {
            "${it.type}/${it.subtype}"
        } ?: run { close(); return null }

        // This is null when Content-Type carries no charset parameter.
        val encoding = this.body?.contentType()?.charset()?.name()

        val contentStream = this.body?.let {
            if (mimeType.equals("text/html", ignoreCase = true)) {

                // string() reads the whole body into memory and consumes it.
                var html = it.string()

                // Inject script into HTML content if eligible
                if (!html.contains("<!-- wktx-injected -->", ignoreCase = false)) {

                    val debugHeaders = debugHeaders.debugHeaders

                    if (debugHeaders.isEmpty()) {
                        LogInstrumentation.d(TAG, "No debug headers to inject")
                    } else {

                        // Generate JavaScript code that injects the headers and insert it
                        // right after the <head> tag.
                        val headerMatch = headTagPattern.find(html)
                        val updatedHtml: String? = headerMatch?.let {
                            LogInstrumentation.d(TAG, "Injecting script into HTML with ${debugHeaders.size} debug headers")

                            // The same entries are rendered with different JsHeaderMapper modes,
                            // one for each template placeholder.
                            val headersXhr = debugHeaders.entries
                                .joinToString(separator = "\n", transform = JsHeaderMapper.XhrHeadersMapper(this@DebugWebViewRequestInterceptor))

                            val headersFetch = debugHeaders.entries
                                .joinToString(separator = "\n", transform = JsHeaderMapper.InitHeadersMapper(this@DebugWebViewRequestInterceptor))

                            // Exclusion list for the header injection
                            val exclusionsJs = "[${customHeaderNames.joinToString(", ", transform = JsHeaderMapper.UrlMapper(this@DebugWebViewRequestInterceptor))}]"

                            // The marker is prepended so a page that already contains it is never
                            // injected twice.
                            val jsHeaderBlock = scriptTemplate
                                .replace(Regex("##CUSTOM_HEADERS##"), headersXhr)
                                .replace(Regex("##CUSTOM_HEADERS_FETCH##"), headersFetch)
                                .replace("##EXCEPTION_DOMAINS##", exclusionsJs)
                                .let { s -> "<!-- wktx-injected -->$s" }

                            // Insert script right after the <head> tag
                            StringBuilder(html)
                                .insert(it.range.last + 1, jsHeaderBlock)
                                .toString()
                        }

                        // Without a head tag the page is served unchanged.
                        html = updatedHtml ?: html
                    }
                }

                // The HTML is re-encoded with the declared charset when it is supported, otherwise
                // with the platform default.
                val charset = encoding
                    ?.takeIf { Charset.isSupported(it) }
                    ?.let { Charset.forName(it) }
                    ?: Charset.defaultCharset()

                html
                    .toByteArray(charset = charset)
                    .inputStream()
            } else {
                // Non-HTML bodies are streamed without buffering.
                it.byteStream()
            }
        }

        return if (contentStream == null) {
            null // Return null if body stream is null
        } else {
            // IMPORTANT: Synchronize cookies from this response back to the WebView's CookieManager
            val cookieManager = CookieManager.getInstance()
            // Without this copy, cookies set by proxied responses would never reach the WebView.
            this.headers("Set-Cookie").forEach { cookieHeader ->
                cookieManager.setCookie(this.request.url.host, cookieHeader)
            }
            // flush persists the cookies so later WebView requests see them.
            cookieManager.flush()

            // Ensure reason phrase is not empty as required by
            // `android.webkit.WebResourceResponse.setStatusCodeAndReasonPhrase`:
            val reasonPhrase = this.message.let {
                // HTTP/2 responses have an empty message, and WebResourceResponse rejects an empty
                // reason phrase.
                if (it.isBlank()) "OK" else it
            }

            // Filter out the Content-Type header from the response headers, as it is
            // explicitly handled by the WebResourceResponse constructor.
            val headers = this.headers
            val headerNames = headers.names()
            val filteredNames = headerNames.filterNot { it.equals("Content-Type", ignoreCase = true) }
            // headers[name] returns only the last value, so each repeated header keeps one value.
            val safeHeadersMap = filteredNames.associateWith { headers[it].orEmpty() }

            // Return response with safe stream
            WebResourceResponse(
                mimeType,
                encoding,
                this.code,
                reasonPhrase,
                safeHeadersMap,
                contentStream
            )
        }
    }

    companion object {

        /**
         * Non-proxy eligible paths. Login pages are left to the WebView.
         */
        val excludedPatterns = listOf(Regex("(?:^|/+)login(?:$|[/?#])"))
        /**
         * This is matched against the whole path, query excluded; "/img/a.png" matches.
         */
        val staticAssetPattern = Regex(".*\\.(png|jpe?g|gif|webp|svg|ico|map|woff2?|ttf|eot|otf|mp4|webm|m3u8|ts|mp3|wav|json)$")

        /**
         * Regex pattern to match and inject script after <head>
         */
        val headTagPattern = Regex("<head(\\s[^(><.)]*)?>")

        /**
         * A null Uri, a null path or a null pattern list counts as not excluded.
         */
        fun Uri?.isExcludedPath(patterns: List<Regex>?): Boolean {
            val p = this?.path ?: return false
            return patterns?.any { it.containsMatchIn(p) } ?: false
        }

        /**
         * Escapes text for use inside a double-quoted JavaScript string literal.
         */
        fun String.escapeJs(): String {
            return this
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t")
        }

        private const val TAG = "DebugWebViewRequestInterceptor"
    }
}
