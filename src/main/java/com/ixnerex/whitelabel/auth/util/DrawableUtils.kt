/*
 * Resolves a drawable's resource id from its name within the app's own package, where 0 means no
 * match.
 */
package com.ixnerex.whitelabel.auth.util

import android.content.Context

internal object DrawableUtils {

    fun getDrawable(context: Context, drawableName: String): Int {
        return context.resources.getIdentifier(
            drawableName, "drawable", context.packageName
        )
    }
}
