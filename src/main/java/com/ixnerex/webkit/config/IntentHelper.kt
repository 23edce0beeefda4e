package com.ixnerex.webkit.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

interface IntentHelper {
    fun isIntentAvailable(intent: Intent): Boolean

    fun getReferrer(activity: Activity): Uri?

    fun getReferrerCategory(activity: Activity): String?

    fun isInternalReferrerCategory(referrerCategory: String?): Boolean

    /**
     * An intent for the app screen that handles url, or null when no screen does.
     */
    fun createInternalIntentIfAvailable(context: Context, url: String?): Intent?
}
