/*
 * Finds the package name of an app that can open web links. It asks the package manager which
 * activities handle a VIEW intent with the BROWSABLE category for a fixed https address, and
 * returns null when none do.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.content.Context
import android.content.Intent
import android.net.Uri

object ExternalBrowsePackageResolver {

    /**
     * Serves only as sample data for the query; nothing here loads this address.
     */
    private const val EXTERNAL_URI = "https://www.google.com/"

    // Prefers the default browsing activity, else the first one that resolves.
    fun resolveExternalPackageName(context: Context): String? {
        val intent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.parse(EXTERNAL_URI))
        val packageManager = context.packageManager
        val queryActivities = packageManager.queryIntentActivities(
            intent,
            0
        )
        // An empty query result passes through both branches and ends as null.
        val defaultResolveInfo = queryActivities.find { it.isDefault }
            ?: queryActivities.firstOrNull()
        return defaultResolveInfo?.activityInfo?.packageName
    }
}
