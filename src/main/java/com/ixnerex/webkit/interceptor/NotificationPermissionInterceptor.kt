package com.ixnerex.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.webkit.WebView
import com.ixnerex.webkit.extensions.pathMatchesAny

/**
 * Redirects the requests for notification permissions to the OS notification settings.
 */
object NotificationPermissionInterceptor : WebViewUrlInterceptor() {

    private val NOTIFICATION_PATH_REGEX = listOf(Regex("^/notification$"))

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {

        // All three parts must match; scheme and host are compared case-sensitively, and the regex
        // admits only the exact path /notification, so /notification/ or /notifications fall
        // through.
        return if (uri.scheme?.equals("mobileapp") == true &&
            uri.host?.equals("permission") == true &&
            uri.pathMatchesAny(NOTIFICATION_PATH_REGEX)
        ) {
            try {
                webView.context.startActivity(Intent().apply {
                    // From API 26 the app's own notification settings screen exists; older
                    // versions open the general app details screen, addressed by a package: URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, webView.context.packageName)
                    } else {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", webView.context.packageName, null)
                    }
                })
            } catch (e: Exception) {
                logWarningException("WebView, exception starting Intent for Notifications permission", e)
                return false
            }
            true
        } else false
    }
}
