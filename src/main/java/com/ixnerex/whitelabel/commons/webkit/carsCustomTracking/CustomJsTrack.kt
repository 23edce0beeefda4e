/*
 * Gson target for the JSON a page passes to logNativeEvent; every field may be null.
 */
package com.ixnerex.whitelabel.commons.webkit.carsCustomTracking

import androidx.annotation.Keep

@Keep
internal data class CustomJsTrack(
    val referrer: String?,
    val message: String?,
    val timestamp: String?,
    val attributes: Map<String, Any?>?
)
