/*
 * Holds a ticket's type, number and active flag, read from JSON keys named like the properties.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep

@Keep
data class Ticket(
        val type: String? = null,
        val number: String? = null,
        val active: Boolean? = null
)
