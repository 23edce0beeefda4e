/*
 * Opens a URI in a browser app. createWebBrowserIntent builds the intent, using the application
 * context to look up a browser package. startWebBrowser launches that intent and reports any
 * exception to the app's exception tracker, returning false instead of throwing.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.content.Context
import android.content.Intent
import android.net.Uri

import app.core2.BaseApplication

object WebBrowserUtils {

    /**
     * Targets the external browser package if one resolves; otherwise falls back to
     * a browser selector intent. */
    fun createWebBrowserIntent(uri: Uri): Intent {
        // The package lookup uses the application's context, not the caller's context.
        val context = BaseApplication.instance.applicationContext
        val resolveExternalPackageName =
            ExternalBrowsePackageResolver.resolveExternalPackageName(context)
        return if (resolveExternalPackageName != null) {
            Intent().apply {
                action = Intent.ACTION_VIEW
                setPackage(resolveExternalPackageName)
                addCategory(Intent.CATEGORY_BROWSABLE)
                data = uri
            }
        } else {
            // This path is taken when no browser package resolved. It builds a selector for the
            // app-browser category and sets the URI as data on the returned intent.
            Intent.makeMainSelectorActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_BROWSER
            ).apply {
                data = uri
            }
        }
    }

    fun startWebBrowser(context: Context, uri: Uri): Boolean {
        return try {
            context.startActivity(createWebBrowserIntent(uri))
            true
        } catch (exception: Exception) {
            val components = BaseApplication.instance.settings
            components.exceptionTracker.trackException(
                exception,
                message = "No browser found for redirect to web URL: $uri"
            )
            false
        }
    }
}
