package com.ixnerex.whitelabel.commons.webkit.customTab

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import app.core2.BaseApplication

/**
 * Opens the url of a [CustomTabWrapper] intent in a Custom Tab (or, without one, in the browser)
 * and closes itself; it shows nothing of its own.
 */
class CustomTabWrapperActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(URL)
        if (savedInstanceState == null && intent.action == CUSTOM_ACTION && !url.isNullOrBlank()) {
            val uri = Uri.parse(url)
            try {
                CustomTabsIntent.Builder().build().launchUrl(this, uri)
            } catch (e: ActivityNotFoundException) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    BaseApplication.instance.settings.exceptionTracker.trackException(e)
                }
            }
        }
        finish()
    }
}
