/*
 * Carries a referrer URL between activities in an intent extra and resolves an activity's
 * referrer. It prefers that extra over a non-http referrer from an internal category.
 */
package com.ixnerex.webkit.util

import android.app.Activity
import android.content.Intent
import com.ixnerex.webkit.config.WebKit

object InternalReferrerHelper {

    private const val EXTRA_REFERRER_URL_EXTRA = "trackingOriginDataReferrerUrl"
    private const val FILE_SCHEME = "file"

    fun addReferrerExtra(intent: Intent, referrerUrl: String?) {
        if (referrerUrl != null && !referrerUrl.isBlank() &&
            !referrerUrl.startsWith(FILE_SCHEME, false)
        ) {
            intent.putExtra(EXTRA_REFERRER_URL_EXTRA, referrerUrl)
        }
    }

    fun copyReferrerExtra(fromIntent: Intent, toIntent: Intent) {
        if (fromIntent.hasExtra(EXTRA_REFERRER_URL_EXTRA)) {
            // The extra is copied only when present, so a missing one leaves toIntent unchanged
            // instead of writing null into it.
            toIntent.putExtra(EXTRA_REFERRER_URL_EXTRA, fromIntent.getStringExtra(EXTRA_REFERRER_URL_EXTRA))
        }
    }

    fun getReferrerFromIntent(activity: Activity?): String? {
        return activity?.intent?.let { intent ->
            val referrerUrl = WebKit.intentHelper.getReferrer(activity)?.toString()
            if (referrerUrl != null) {
                // A non-http referrer from an internal category falls back to the URL stored in the intent extra
                if (!referrerUrl.startsWith("http", false)
                    && intent.hasExtra(EXTRA_REFERRER_URL_EXTRA)
                    && WebKit.intentHelper.isInternalReferrerCategory(
                        WebKit.intentHelper.getReferrerCategory(activity),
                    )
                ) {
                    intent.getStringExtra(EXTRA_REFERRER_URL_EXTRA)
                } else {
                    referrerUrl
                }
            } else {
                null
            }
        }
    }
}
