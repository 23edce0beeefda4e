/*
 * Builds an explicit intent that targets CustomTabWrapperActivity with a fixed custom action and
 * carries the URI, as a string, in the url extra. The two constants name that action and that key.
 */
package com.ixnerex.whitelabel.commons.webkit.customTab

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core2.BaseApplication

object CustomTabWrapper {

    fun createCustomTabIntent(uri: Uri): Intent {
        val context: Context = BaseApplication.instance.applicationContext
        return Intent(context, CustomTabWrapperActivity::class.java).apply {
            action = CUSTOM_ACTION
            putExtra(URL, uri.toString())
        }
    }
}

internal const val CUSTOM_ACTION = "com.ixnerex.whitelabel.commons.webkit.customTab.OPEN_IN_BROWSER"

internal const val URL = "url"
