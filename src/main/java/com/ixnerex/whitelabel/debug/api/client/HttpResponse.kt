/*
 * Holds a response body or error text with a success flag.
 */
package com.ixnerex.whitelabel.debug.api.client

import androidx.annotation.Keep

@Keep
internal data class HttpResponse(
    val data: String?,
    val error: String?,
    val isSuccessful: Boolean,
)
