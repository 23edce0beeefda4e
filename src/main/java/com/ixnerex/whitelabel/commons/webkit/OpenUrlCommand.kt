package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri

import app.util4.UtilBase
import intents.IntentFactory

internal class OpenUrlCommand(private val fragment: WebViewFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        val intentHelper = UtilBase.getInstance().getServices().intentHelper
        // requireContext() throws when the fragment is detached, so invoke only while it is
        // attached.
        intentHelper.startActivitySafe(
            fragment.requireContext(),
            IntentFactory.createViewIntent(fragment.requireContext(), Uri.parse(url), intentHelper)
        )
    }
}
