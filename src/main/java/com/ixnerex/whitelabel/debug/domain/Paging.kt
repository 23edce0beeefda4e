/*
 * Holds offset and limit as nullable Ints, both defaulting to null.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep

@Keep
data class Paging (
    val offset: Int? = null,
    val limit: Int? = null
)
