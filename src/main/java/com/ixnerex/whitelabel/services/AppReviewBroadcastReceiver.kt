/*
 * Opens the transparent app review screen when any broadcast arrives, ignoring the intent's
 * contents, and does nothing if the context is null.
 */
package com.ixnerex.whitelabel.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity

class AppReviewBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.apply {
            startActivity(AppReviewTransparentActivity.getIntent(this))
        }
    }
}
