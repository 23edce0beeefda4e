/*
 * Wraps a required list of Item with paging that may be absent.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep

@Keep
data class ItemResponse(
    val items: List<Item>,
    val paging: Paging? = null
)
