/*
 * Converts using enum constant names such as IMPORTANCE_MAX, not the JSON strings. valueOf is
 * case-sensitive and throws on any other text.
 */
package com.ixnerex.whitelabel.communications.domain

import androidx.annotation.Keep

@Keep
class ChannelPriorityConverter {
    fun fromChannelPriority(value: ChannelPriority): String = value.name

    fun toChannelPriority(value: String): ChannelPriority = ChannelPriority.valueOf(value)
}
