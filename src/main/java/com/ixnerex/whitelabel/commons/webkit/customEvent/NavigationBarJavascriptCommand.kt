/*
 * Turns navigation bar settings sent by the page into a model class chosen by event name. The
 * model is stamped with the WebView's current URL and passed to the callback. Each outcome is
 * answered with an 'app.navbar.complete' event whose result is "success" or "error". The work runs
 * on the WebView's UI thread, and any exception inside it is caught, reported to the tracker and
 * answered with "error".
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import app.core2.BaseApplication
import android.webkit.WebView
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.SearchBoxWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.TitleWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.WebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.exceptions.NavigationBarException
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONObject
import com.ixnerex.whitelabel.commons.serialization.GsonParser

/**
 * Javascript command to listen to the navigation bar events dispatched.
 * 1) "app.navbar" event
 * 2) "app.navbar.searchbox" event
 */
class NavigationBarJavascriptCommand(private val webView: WebView,
                                     private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker, private val navigationBarEventCallback: (WebViewNavigationBarModel) -> Unit
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        webView.post {
            try {
                // The outer toString turns a null parameter object into the text "null", so the
                // breadcrumb map always holds a string.
                exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, mapOf(
                        "message" to "Navigation bar event received",
                        "parameters" to parameters?.toString().toString()
                ))

                // Three fallbacks, each sending "error" with its own exception message: null
                // parameters, an event name with no model class, and a parse that returns null.
                parameters?.let { jsonObject ->
                    resolverModel[name]?.let { modelClass ->
                        GsonParser.gson.fromJson(jsonObject.toString(), modelClass)?.let { model ->
                            sendEvent(NAVIGATION_BAR_SUCCESS, webView)
                            // Any url field parsed from the JSON is overwritten with the WebView's
                            // current URL.
                            model.url = webView.url
                            navigationBarEventCallback.invoke(model)
                        } ?: run {
                            sendEvent(NAVIGATION_BAR_ERROR, webView)
                            exceptionTracker.trackException(NavigationBarException("Failed to parse navigation bar model"))
                        }
                    } ?: run {
                        sendEvent(NAVIGATION_BAR_ERROR, webView)
                        exceptionTracker.trackException(NavigationBarException("Failed to resolve navigation bar model"))
                    }
                } ?: run {
                    sendEvent(NAVIGATION_BAR_ERROR, webView)
                    exceptionTracker.trackException(NavigationBarException("The event parameters arrived null"))
                }
            } catch (exception: Exception) {
                sendEvent(NAVIGATION_BAR_ERROR, webView)
                exceptionTracker.trackException(exception)
            }
        }
    }

    /**
     * The result is quoted inside the event detail. The completion lambda logs the generated
     * script together with its evaluation result.
     */
    private fun sendEvent(result: String, webView: WebView) {
        sendJSResponse("app.navbar.complete", """
                        result: '$result'
                     """, webView) { javascript, scriptResult ->
            exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, mapOf(
                    "message" to "Sent to navigation bar completed event",
                    "javascript" to javascript,
                    "result" to scriptResult
            ))
        }
    }

    /**
     * Event names map to model classes; for example, "app.navbar.searchbox" is parsed as
     * SearchBoxWebViewNavigationBarModel. Any other name takes the "Failed to resolve" path.
     */
    private val resolverModel: Map<String, Class<out WebViewNavigationBarModel>> = mapOf(
            "app.navbar" to TitleWebViewNavigationBarModel::class.java,
            "app.navbar.searchbox" to SearchBoxWebViewNavigationBarModel::class.java)

    companion object {
        private const val BREADCRUMB_NAME = "NAVIGATION_BAR"
        private const val NAVIGATION_BAR_SUCCESS = "success"
        private const val NAVIGATION_BAR_ERROR = "error"
    }
}
