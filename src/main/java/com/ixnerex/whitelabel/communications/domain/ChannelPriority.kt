/*
 * Priority levels for channels. Each one is written to JSON as its lowercase string and carries an
 * importance from 0 (NONE) to 5 (IMPORTANCE_MAX).
 */
package com.ixnerex.whitelabel.communications.domain

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import app.core2.BaseApplication

@Keep
enum class ChannelPriority(@get:JsonValue val priority: String, val importance: Int) {
    DEFAULT("default", 3),
    HIGH("high", 4),
    LOW("low", 2),
    IMPORTANCE_MAX("importance_max", 5),
    MIN("min", 1),
    NONE("none", 0);

    companion object {
        @JsonCreator
        @JvmStatic
        fun fromPriority(priority: String): ChannelPriority {
            // Matching ignores case, so "HIGH" gives HIGH. Unknown text such as "urgent" is
            // reported to the exception tracker and falls back to DEFAULT instead of failing.
            return ChannelPriority.values().firstOrNull { it.priority.equals(priority, ignoreCase = true) } ?: run {
                BaseApplication.instance.settings.exceptionTracker
                        .trackException(Exception("Invalid channel priority enum: $priority"))
                ChannelPriority.DEFAULT
            }
        }

    }
}
