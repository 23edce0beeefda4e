/*
 * Channel record from configuration. isValid needs a non-blank id and a name that is neither null
 * nor blank.
 */
package com.ixnerex.whitelabel.communications.domain

import androidx.annotation.Keep

@Keep
data class Channel(
        val id: String,
        val name: String?,
        val description: String?,
        val priority: ChannelPriority,
        val enabled: Boolean,
        val visible: Boolean
) {
    val isValid: Boolean get() = id.isNotBlank() && !name.isNullOrBlank()
}
