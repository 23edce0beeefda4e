package com.ixnerex.webkit.config

import android.content.Context
import android.net.Uri

interface WebBrowserHelper {
    /**
     * Opens uri outside the app; false when nothing could open it.
     */
    fun startWebBrowser(context: Context, uri: Uri): Boolean
}
