/*
 * Opens a URI with whatever app handles ACTION_VIEW and reports whether one accepted it.
 */
package com.ixnerex.webkit.config.dummy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.webkit.config.WebBrowserHelper

/**
 * Used until the app sets WebKit.webBrowserHelper: a plain VIEW intent.
 */
internal object DummyWebBrowserHelper : WebBrowserHelper {
    override fun startWebBrowser(context: Context, uri: Uri): Boolean {
        // NEW_TASK lets startActivity work from a non-activity context, such as the application.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
