/*
 * Opens a URL string through a view intent built by UtilBase and started with the application's
 * intent helper.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri

import app.core2.BaseApplication
import app.util4.UtilBase

internal class OpenUrlCommand(private val fragment: WebViewFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        val intentHelper = BaseApplication.instance.settings.intentHelper
        // A null intent starts nothing; requireContext throws if the fragment is detached.
        UtilBase.createViewIntent(fragment.requireContext(), Uri.parse(url), intentHelper)?.let { intent ->
            intentHelper.safeStartActivity(fragment.requireContext(), intent)
        }
    }
}
