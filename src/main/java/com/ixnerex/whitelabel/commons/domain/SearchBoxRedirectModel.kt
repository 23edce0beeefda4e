/*
 * Pairs a regex with a URL, and both may be null.
 */
package com.ixnerex.whitelabel.commons.domain

import androidx.annotation.Keep

@Keep
data class SearchBoxRedirectModel(
    val regex: String?,
    val url: String?,
)
