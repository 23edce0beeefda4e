/*
 * Intent helper that reports nothing as available: every check returns false, and the referrer,
 * its category and any internal intent are always null.
 */
package com.ixnerex.webkit.config.dummy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.webkit.config.IntentHelper

internal object DummyIntentHelper : IntentHelper {
    override fun isIntentAvailable(intent: Intent): Boolean = false

    override fun getReferrer(activity: Activity): Uri? = null

    override fun getReferrerCategory(activity: Activity): String? = null

    override fun isInternalReferrerCategory(referrerCategory: String?): Boolean = false

    /**
     * Returns null even for non-null URLs, so no internal intent is ever built.
     */
    override fun createInternalIntentIfAvailable(
        context: Context,
        url: String?
    ): Intent? = null

}
