/*
 * Loads an HTML loading page, read from a class-loader resource, into a WebView and records
 * whether that load was started.
 */
package com.ixnerex.webkit.util

import android.webkit.WebView

class Loader(private val resourceUrl: String?) : LoaderSpinner {
    override var wasLoaderLoaded = false

    private companion object {
        const val DEFAULT_LOADER_PATH = "loader/"
        const val MIME_TYPE = "text/html"
        const val ENCODING = "UTF-8"
        const val DEFAULT_LOADER_FILE_NAME = "loader.html"
    }

    private fun getStringResource(): String? {
        // A null resourceUrl falls back to "loader/loader.html"; a missing class loader or
        // resource gives null, and then nothing is loaded.
        return Loader::class.java.getClassLoader()?.let { classLoader ->
            return classLoader.getResourceAsStream(resourceUrl ?: "loader/loader.html")?.let { stream ->
                stream.bufferedReader().use { it.readText() }
            }
        }
    }

    override fun loadInWebView(webView: WebView) {
        getStringResource()?.let { loaderContent ->
            webView.loadDataWithBaseURL(null, loaderContent, "text/html", "UTF-8", null).also {
                // The flag turns true only when content was found, and marks the call to
                // loadDataWithBaseURL, not the page finishing.
                wasLoaderLoaded = true
            }
        }
    }
}
