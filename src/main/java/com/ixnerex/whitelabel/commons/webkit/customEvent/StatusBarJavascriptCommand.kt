/*
 * Sets the status bar color from a page's "color" parameter. On the WebView's thread it parses the
 * string, records the color with the listener and applies it to the activity's window. A parse
 * failure is reported to the exception tracker with the raw parameters, and the window keeps its
 * color.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.app.Activity
import android.graphics.Color
import android.webkit.WebView
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.StatusBarOnChangeColorListener
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import app.core2.BaseApplication
import org.json.JSONObject
import ui.statusbar.StatusBarHelper

class StatusBarJavascriptCommand(
        private val webView: WebView,
        private val activity: Activity,
        private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker,
        private val statusBarUtil: StatusBarHelper,
        private val statusBarOnChangeColorListener: StatusBarOnChangeColorListener
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        webView.post {
            try {
                // A missing key gives an empty string and null parameters give null;
                // Color.parseColor throws on both, so they land in the catch.
                val statusBarColor = Color.parseColor(parameters?.optString("color"))
                statusBarOnChangeColorListener.setDynamicStatusBarCurrentColor(statusBarColor)
                statusBarUtil.applyStatusBarColor(activity.window, statusBarColor)
            } catch (e: Exception) {
                exceptionTracker.trackException(
                        e,
                        "StatusBarJavascriptCommand",
                        "Error while executing StatusBarJavascriptCommand",
                        mapOf(
                                "data" to parameters?.toString()
                        )
                )
            }
        }
    }
}
